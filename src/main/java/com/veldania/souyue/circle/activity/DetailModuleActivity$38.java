/*
 * Callback that ignores its argument and calls access$8900 on the detail activity each time it
 * fires.
 */
package com.veldania.souyue.circle.activity;

import callback.Callback;

final class DetailModuleActivity$38 implements Callback
{

    DetailModuleActivity$38(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onCallback(Object obj)
    {
        DetailModuleActivity.access$8900(activity);
    }
}
