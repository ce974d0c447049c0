package com.lanvidor.youthsecure.http.json;

import com.lanvidor.youthsecure.http.data.dataType;

import java.util.ArrayList;

/**
 * 필터 데이터
 */
public class JSUrlDataRes extends JSBasedRes {

	/* 이건 Array - 여러개의 데이터가 존재할 수 있음 */
	protected ArrayList<dataType> data;

	public ArrayList<dataType> getData() {
		return this.data;
	}

}
