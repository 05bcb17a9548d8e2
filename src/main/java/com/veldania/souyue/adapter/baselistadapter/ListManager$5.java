/*
 * Positive-button handler for the free-trial share dialog built in ListManager.loadData. On
 * confirm it logs the share with the row's keyword, srpId, share text and URL under the
 * sy_webfriend tag, then shows the share tip. These are the same two steps loadData runs directly
 * when no dialog is needed.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.DialogInterface;

import com.veldania.souyue.module.listmodule.BaseListData;

import share.ShareContent2;
import stats.EventTracker;

final class ListManager$5 implements DialogInterface.OnClickListener
{
    final ListManager listManager;
    final BaseListData data;
    final String shareText;
    final ShareContent2 content;

    ListManager$5(ListManager listManager, BaseListData data2,String shareText , ShareContent2 content2)
    {
	this.listManager = listManager;
	data = data2;
	this.shareText = shareText;
	content = content2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	EventTracker.trackShare(listManager.activity, listManager.channel, data.getInvoke().getKeyword(),data.getInvoke().getSrpId(), shareText,
		data.getInvoke().getUrl(),"sy_webfriend");
	listManager.showShareTip(content,"0");
    }
}
