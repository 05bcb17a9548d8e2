/*
 * Handles a reselected tab in the nav tab strip: for any tab but the first it opens that tab's nav
 * entry, then logs a channel click to EventTracker and a MobclickAgent "detail_channel" event.
 */
package com.veldania.souyue.circle.activity;

import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.circle.model.TemplateWidgetNavData;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import stats.EventTracker;

final class DetailModuleActivity$1 implements TabPageIndicator.OnTabReselectedListener
{
    DetailModuleActivity$1(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onTabReselected(int currentPosition)
    {
        if(activity.navDataList != null)
        {
            TemplateWidgetNavData navData = (TemplateWidgetNavData)activity.navDataList.get(currentPosition);
            // Position 0 never does anything. Any other position opens the entry and logs, e.g.
            // position 2 with circleType 3 goes to startActivityToSrp.
            if(currentPosition != 0)
            {
                // circleType 2, 3 or 4 opens the entry's url. Any other type opens the circle
                // index with the entry's title and md5, passing srpId twice and a final 3.
                if(activity.circleType == 2 || activity.circleType == 4 || activity.circleType == 3)
                {
                    activity.startActivityToSrp(navData.getUrl(), navData.getTitle(), navData.getMd5());
                } else
                    activity.showCircleIndex(activity, activity.myCircleName, activity.srpId, activity.srpId, activity.interestLogo, navData.getTitle(), navData.getMd5(), 3);
                EventTracker.trackChannelClick(activity);
                MobclickAgent.onEvent(activity, "detail_channel");
            }
        }
    }
}
