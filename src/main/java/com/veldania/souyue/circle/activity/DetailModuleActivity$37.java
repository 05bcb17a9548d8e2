/*
 * Callback that ignores its argument and calls access$6400 on the detail activity each time it
 * fires.
 */
package com.veldania.souyue.circle.activity;

import callback.Callback;

final class DetailModuleActivity$37 implements Callback
{

    DetailModuleActivity$37(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onCallback(Object obj)
    {
        DetailModuleActivity.access$6400(activity);
    }
}
