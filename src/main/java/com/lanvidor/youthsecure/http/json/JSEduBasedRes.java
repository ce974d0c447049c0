package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 서버 응답 공통 (result: "success" / "fail", message)
 */
public class JSEduBasedRes {

	private String result;
	private String message;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

}
