/*
 * Click handler for the middle font option. It applies the size through setFontMiddle, saves
 * "middle" as the font size preference, then calls access$13800.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.SharedPrefs;

/**
 * set font
 *
 */
final class DetailModuleActivity$6 implements android.view.View.OnClickListener
{

    DetailModuleActivity$6(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View v)
    {
        activity.setFontMiddle();
        // Both getInstance results are unused, because saveFontSize is a static call.
        SharedPrefs.getInstance();
        SharedPrefs.getInstance();
        SharedPrefs.saveFontSize("middle", activity);
        DetailModuleActivity.access$13800(activity);
    }
}
