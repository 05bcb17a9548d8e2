/*
 * Click handler for the small font option. It applies the size through setFontSmall, saves "small"
 * as the font size preference, then calls access$13800.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.SharedPrefs;

/**
 * set font
 *
 */
final class DetailModuleActivity$7 implements android.view.View.OnClickListener
{

    DetailModuleActivity$7(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View v)
    {
        activity.setFontSmall();
        // Both getInstance results are unused, because saveFontSize is a static call.
        SharedPrefs.getInstance();
        SharedPrefs.getInstance();
        SharedPrefs.saveFontSize("small", activity);
        DetailModuleActivity.access$13800(activity);
    }
}
