/*
 * Balance reply holding one float: 0 when absent, and fractions such as 12.5 are kept.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 搜悦币余额 (live/user.sybCount.groovy)。
 */
public class LiveMySybCount extends BaseResponse {

    private float sybCount;

    public float getSybCount() {
        return sybCount;
    }
}
