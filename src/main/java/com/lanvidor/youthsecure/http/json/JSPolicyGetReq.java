/*
 * Policy request carrying the device's current policy version as an int, plus device ID and
 * serial; the constructor takes the ID before the serial, unlike JSEventBlockReq.
 */
package com.lanvidor.youthsecure.http.json;

import garlavio.json.HttpJson;

/**
 * POLICY_VERSION : 단말에서 전송하는 현재 정책버전
 */
public class JSPolicyGetReq extends HttpJson {

	// 정책버전
	private int policyVersion;

	// 단말정보
	private String deviceID;
	private String deviceSerial;

	public JSPolicyGetReq(String deviceID, String deviceSerial, int policyVersion) {
		this.deviceID = deviceID;
		this.deviceSerial = deviceSerial;
		this.policyVersion = policyVersion;
	}

}
