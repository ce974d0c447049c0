package com.lanvidor.youthsecure.http;

import android.content.Context;

import com.lanvidor.youthsecure.http.base.APISender;

import garlavio.http.Http_;

/**
 * 유해 판별 (JSDiscriminationDataReq -> JSUrlDataRes / JSVideoDataRes). type: "url", "app", "video"
 */
public class DiscriminationData extends APISender {

	private final String type;

	public DiscriminationData(Context context, String type) {
		super(context);
		this.type = type;
	}

	@Override
	protected void prepareRequest(Http_ http) {
		http.setUrl((isHttps ? getPrimaryUrl() : getFallbackUrl()) + "/discrimination/" + type);
	}
}
