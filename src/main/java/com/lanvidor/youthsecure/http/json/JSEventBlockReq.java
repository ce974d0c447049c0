/*
 * Report of one blocked event, built in a single constructor call from device serial, device ID, a
 * category and free-text contents.
 */
package com.lanvidor.youthsecure.http.json;

import garlavio.json.HttpJson;

/**
 * Desc : 차단 이벤트 정보
 * deviceId, deviceSerial, logCategory, logContents
 */
public class JSEventBlockReq extends HttpJson {

	/**
	 * Category values declared for logCategory; the constructor does not check against them.
	 */
	public static String LOG_CATEGORY_SITE = "site";
	public static String LOG_CATEGORY_APP = "app";
	public static String LOG_CATEGORY_MOVIE = "movie";

	private String deviceSerial;
	private String deviceID;
	private String logCategory;
	private String logContents;

	public JSEventBlockReq(String deviceSerial, String deviceID, String logCategory, String logContents) {
		this.deviceSerial = deviceSerial;
		this.deviceID = deviceID;
		this.logCategory = logCategory;
		this.logContents = logContents;
	}

}
