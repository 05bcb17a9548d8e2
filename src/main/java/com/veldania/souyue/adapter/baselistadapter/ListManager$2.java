/*
 * Handles the positive button of the circle-join dialog that ListManager.openCircleComment shows,
 * dismissing the dialog before doing anything else.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.DialogInterface;

import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;

import http.RequestManager;
import request.SubscribeRequest;

final class ListManager$2 implements DialogInterface.OnClickListener {
	final ListManager listManager;
final boolean required;
final String circleId;

   ListManager$2(ListManager listManager, boolean required, String circleId) {
		this.listManager = listManager;
		this.required = required;
		this.circleId = circleId;
	}

@Override
public final void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
				// When membership is required, the circle itself is opened, so circleId must parse
				// as a long. Otherwise a subscribe request with id 10005 is sent, and ListManager
				// answers it in onHttpResponse.
				if (required) {
										NavigationUtils.openCircle(listManager.activity, Long.parseLong(circleId));
												} else {
														SubscribeRequest request=new SubscribeRequest(10005, listManager);
																request.setParams(UserManager.getInstance().getToken(), circleId, "");
																	RequestManager.getInstance().addRequest(request);
	}
}
}
