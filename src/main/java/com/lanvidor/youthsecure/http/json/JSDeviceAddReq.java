/*
 * Request body for registering a device. Callers fill in device identifiers, OS, model, app
 * version, install and update dates and two access flags through setters before it is sent as an
 * HttpJson. No getters are declared, so nothing in this class reads the fields back, and every
 * field stays null until it is set.
 */
package com.lanvidor.youthsecure.http.json;

import garlavio.json.HttpJson;

/**
 * Desc : 단말 등록 요청
 * 단말등록 시 필요한 정보를 등록하는 클래스 (폰 정보)
 * deviceID, deviceSerial, 기타 Phone정보...
 */
public class JSDeviceAddReq extends HttpJson {

	/**
	 * Declared access values; the setters accept any string and do not check it against these.
	 */
	public static String ACCESS_ON = "O";
	public static String ACCESS_OFF = "X";

	private String deviceID;
	private String deviceSerial;
	private String deviceOS;
	private String deviceModel;
	private String deviceModelNo;
	private String appVersion;
	private String appInstallDate;
	private String appUpdateDate;
	private String access;
	private String appaccess;

	public void setAccess(String access) {
		this.access = access;
	}
	public void setAppInstallDate(String appInstallDate) {
		this.appInstallDate = appInstallDate;
	}
	public void setAppUpdateDate(String appUpdateDate) {
		this.appUpdateDate = appUpdateDate;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setAppaccess(String appaccess) {
		this.appaccess = appaccess;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public void setDeviceModelNo(String deviceModelNo) {
		this.deviceModelNo = deviceModelNo;
	}
	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}
	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

}
