package com.lanvidor.youthsecure.http;

import android.content.Context;

import com.lanvidor.youthsecure.http.base.APISender;

import garlavio.http.Http_;

/**
 * 최신 앱 버전과 다운로드 주소 (JSAppVersionRes).
 */
public class AppVersion extends APISender {

	public AppVersion(Context context) {
		super(context);
	}

	@Override
	protected void prepareRequest(Http_ http) {
		http.setUrl((isHttps ? getPrimaryUrl() : getFallbackUrl()) + "/app/version");
	}
}
