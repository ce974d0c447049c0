package com.lanvidor.youthsecure.http;

import java.util.ArrayList;

import garlavio.json.HttpJson;

/**
 * 판별 요청: URL, 패키지명 또는 동영상 해시 목록
 */
public class JSDiscriminationDataReq extends HttpJson {

	private ArrayList<String> data;

	public JSDiscriminationDataReq(ArrayList<String> data) {
		this.data = data;
	}

}
