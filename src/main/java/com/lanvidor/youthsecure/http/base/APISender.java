/*
 * Base HTTP sender that retries once automatically. When a response arrives with code 0, it clears
 * isHttps and re-sends the same request id to the first listener it recorded. On a second code-0
 * response it calls that listener's onSecondServerRequest and then passes the response on.
 * Addresses come from the youthsecure.server system property or from the ServerConfig singleton,
 * and both request overrides are synchronized.
 */
package com.lanvidor.youthsecure.http.base;

import android.content.Context;

import com.lanvidor.youthsecure.screening.ServerConfig;
import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

import garlavio.http.HttpParam;
import garlavio.http.HttpResponse;
import garlavio.http.HttpSender;
import garlavio.http.Http_;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;

public abstract class APISender extends HttpSender {

	private static final String tag = APISender.class.getSimpleName();


	/**
	 * Cleared on the first code-0 response; this class never sets it back, so each instance
	 * retries only once.
	 */
	protected boolean isHttps = true;
	protected INTERFACE.HttpListener listener;


	public APISender(Context context) {
		super(context);
	}


	protected String getStoredConfig(Context context) {
		String url = "";
		try {
			// Any exception from the singleton lookup is printed, and the empty string is
			// returned.
			url = Singleton.getInstance(ServerConfig.class).getFallbackServerUrl();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	protected String getPrimaryUrl() {
		String url = System.getProperty("youthsecure.server", "http://203.0.113.10:6060");
		Logger.info(tag, "url: " + url);

		return url;
	}

	protected String getFallbackUrl() {
		String url = System.getProperty("youthsecure.server", "http://203.0.113.10:6060");
		Logger.info(tag, "url: " + url);

		return url;
	}

	protected void prepareRequest(Http_ http) {
	}

	@Override
	protected void onHttpResponse(int what, TYPEDEF.E_HTTP_ERROR error, HttpResponse http) {
		// 첫 요청 실패 시 isHttps 를 해제하고 한 번 더 요청
		if (isHttps && http.getCode() == 0 && this.listener != null) {
			// Re-sent through the two-argument request, so an HttpParam passed to the original
			// call is not sent again.
			isHttps = false;
			this.request(what, this.listener);
			return;
		}
		else if(http.getCode() == 0 && this.listener != null)
			this.listener.onSecondServerRequest();
		super.onHttpResponse(what, error, http);
	}

	@Override
	protected String onHttpVerifiedHostAddress() {
		return System.getProperty("youthsecure.server", "http://203.0.113.10");
	}

	@Override
	public synchronized int request(int what, INTERFACE.HttpListener listener) {
		// Only the first listener is kept, so later callers' listeners never receive the retry
		// path.
		if (this.listener == null)
			this.listener = listener;
		return super.request(what, listener);
	}

	@Override
	public synchronized int request(int what, INTERFACE.HttpListener listener, HttpParam p) {
		if (this.listener == null)
			this.listener = listener;
		return super.request(what, listener, p);
	}
}
