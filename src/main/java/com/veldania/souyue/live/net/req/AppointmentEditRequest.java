/*
 * Books or cancels an appointment for a foreshow through one endpoint. The two static helpers
 * differ only in the operType value they send. Each one builds a request, fills in the parameters
 * and hands it straight to the shared RequestManager, so callers never hold an instance.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;

import com.veldania.souyue.live.net.RequestManager;

/**
 * 预告 添加预约，取消预约
 */
public final class AppointmentEditRequest extends BaseRequest {

	/**
	 * Private, so instances only come from add and delete.
	 */
	private AppointmentEditRequest(int id, HttpCallback response) {
		super(id, response);
	}

	@Override
	public final String getPath() {
		return "live/appointment.edit.groovy";
	}

	public static void add(Context context, int id, HttpCallback listener, String foreshowId) {

		AppointmentEditRequest request = new AppointmentEditRequest(id, listener);
		request.putParam("foreshowId", foreshowId);
		request.putParam("operType", "add");

		RequestManager.getInstance().sendRequest(context, request);
	}

	public static void delete(Context context, int id, HttpCallback listener, String foreshowId) {

		AppointmentEditRequest request = new AppointmentEditRequest(id, listener);
		request.putParam("foreshowId", foreshowId);
		request.putParam("operType", "del");

		RequestManager.getInstance().sendRequest(context, request);
	}

}
