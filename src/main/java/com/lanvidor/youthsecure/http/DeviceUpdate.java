package com.lanvidor.youthsecure.http;

import android.content.Context;

import com.lanvidor.youthsecure.http.base.APISender;

import garlavio.http.Http_;

/**
 * 등록된 단말의 정보 갱신 (JSDeviceAddReq).
 */
public class DeviceUpdate extends APISender {

	public DeviceUpdate(Context context) {
		super(context);
	}

	@Override
	protected void prepareRequest(Http_ http) {
		http.setUrl((isHttps ? getPrimaryUrl() : getFallbackUrl()) + "/device/update");
	}
}
