/*
 * Download progress listener that turns byte counts into a whole percentage. Once the percentage
 * reaches 100, it has the ProgressHandler send message 0 after three seconds.
 */
package com.veldania.souyue.circle.activity;

import http.HttpProgressListener;

final class DetailModuleActivity$65 implements HttpProgressListener
{

    DetailModuleActivity$65(DetailModuleActivity ref, final DetailModuleActivity.ProgressHandler handler)
    {
        activity = ref;
        this.handler = handler;
    }

    final DetailModuleActivity activity;
    final DetailModuleActivity.ProgressHandler handler;

    public final void onHttpProcess(long _totle_length, long _cur_length)
    {
        // For example, 512 of 2048 bytes gives 25. The cast truncates, so 100 is reached only when
        // the current length reaches the total.
        long pg = (long)((100D * (double)_cur_length) / (double)_totle_length);
        // progress text is built but not shown
        (new StringBuilder()).append(pg).append("%");
        if(pg >= 100L)
            handler.sendEmptyMessageDelayed(0, 3000L);
    }
}
