/*
 * Response with the same shape as JSUrlDataRes: getData returns its FilterData list field itself,
 * not a copy.
 */
package com.lanvidor.youthsecure.http.json;

import com.lanvidor.youthsecure.http.data.FilterData;

import java.util.ArrayList;

public class JSVideoDataRes extends JSBasedRes {

	/* 이건 Array - 여러개의 데이터가 존재할 수 있음 */
	protected ArrayList<FilterData> data;

	public ArrayList<FilterData> getData() {
		return this.data;
	}

}
