package com.lanvidor.youthsecure.http;

import android.content.Context;

import com.lanvidor.youthsecure.http.base.APISender;

import garlavio.http.Http_;

/**
 * 단말 등록 (JSDeviceAddReq). 이미 등록된 단말이면 fail, message 에 "duplicate".
 */
public class DeviceAdd extends APISender {

	public DeviceAdd(Context context) {
		super(context);
	}

	@Override
	protected void prepareRequest(Http_ http) {
		http.setUrl((isHttps ? getPrimaryUrl() : getFallbackUrl()) + "/device/add");
	}
}
