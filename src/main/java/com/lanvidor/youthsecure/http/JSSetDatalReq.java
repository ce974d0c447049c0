package com.lanvidor.youthsecure.http;

import java.util.ArrayList;

import garlavio.json.HttpJson;

/**
 * 판별 요청: URL, 패키지명 또는 동영상 해시 목록
 */
public class JSSetDatalReq extends HttpJson {

	private ArrayList<String> data;

	public JSSetDatalReq(ArrayList<String> data) {
		this.data = data;
	}

}
