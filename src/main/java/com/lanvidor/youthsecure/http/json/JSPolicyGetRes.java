/*
 * Policy response exposing the policy list, the exception list and the version; the version is a
 * String here, while JSPolicyGetReq sends it as an int.
 */
package com.lanvidor.youthsecure.http.json;

import java.util.ArrayList;

/**
 * Desc : 정책 정보
 */
public class JSPolicyGetRes extends JSEduBasedRes {

	// 정책버전
	private String policyVersion;

	// 정책 목록
	protected ArrayList<JSPolicy> policy;

	public ArrayList<JSPolicy> getPolicy() {
		return policy;
	}

	// 정책 예외 목록
	protected ArrayList<JSException> policyException;

	public ArrayList<JSException> getPolicyException() {
        return policyException;
    }

	public String getPolicyVersion() {
		return policyVersion;
	}


}
