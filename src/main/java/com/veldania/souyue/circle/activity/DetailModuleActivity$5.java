/*
 * Click handler for the big font option. It applies the size through setFontBig, saves "big" as
 * the font size preference, then calls access$13800.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.SharedPrefs;

/**
 * set font
 *
 */
final class DetailModuleActivity$5 implements android.view.View.OnClickListener
{

    DetailModuleActivity$5(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View v)
    {
        activity.setFontBig();
        // Both getInstance results are unused, because saveFontSize is a static call.
        SharedPrefs.getInstance();
        SharedPrefs.getInstance();
        SharedPrefs.saveFontSize("big", activity);
        DetailModuleActivity.access$13800(activity);
    }
}
