/*
 * Single-field holder for the anchor's charm value; 0 when the response omits it.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 送礼后主播信息 (送礼结果 body.anchorInfo)。
 */
public class HostInfocharmCount implements Serializable, IDontObfuscate {

    private int charmCount;

    public int getCharmCount() {
        return charmCount;
    }

}
