/*
 * Confirm handler for one share option in ListManager.loadData. It logs the share through
 * EventTracker with an empty platform tag, then calls requestShare. The row sent is the one passed
 * in when the dialog was built, even if currentData changes later.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.DialogInterface;

import com.veldania.souyue.module.listmodule.BaseListData;

import stats.EventTracker;

final class ListManager$6 implements DialogInterface.OnClickListener
{
    final ListManager listManager;
    final BaseListData data;
    final String shareText;

    ListManager$6(ListManager listManager, BaseListData data2,String shareText )
    {
	this.listManager = listManager;
	data = data2;
	this.shareText = shareText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	EventTracker.trackShare(listManager.activity, listManager.channel, data.getInvoke().getKeyword(),data.getInvoke().getSrpId(), shareText,
		data.getInvoke().getUrl(),"");
	listManager.requestShare(data);
    }
}
