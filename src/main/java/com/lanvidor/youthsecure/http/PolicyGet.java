package com.lanvidor.youthsecure.http;

import android.content.Context;

import com.lanvidor.youthsecure.http.base.APISender;

import garlavio.http.Http_;

/**
 * 정책과 정책 예외 (JSPolicyGetReq -> JSPolicyGetRes).
 */
public class PolicyGet extends APISender {

	public PolicyGet(Context context) {
		super(context);
	}

	@Override
	protected void prepareRequest(Http_ http) {
		http.setUrl((isHttps ? getPrimaryUrl() : getFallbackUrl()) + "/policy/get");
	}
}
