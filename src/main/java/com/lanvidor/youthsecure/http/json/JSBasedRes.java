package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 판별 응답 공통 (resultCode "00" 이 정상)
 */
public class JSBasedRes {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

}
