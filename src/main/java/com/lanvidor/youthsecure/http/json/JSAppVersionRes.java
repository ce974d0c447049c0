/*
 * Holds an app version response: a download URL and the latest version code, both strings exposed
 * by getters.
 */
package com.lanvidor.youthsecure.http.json;

/**
 * Desc : 단말의 App 버전 정보
 */
public class JSAppVersionRes extends JSEduBasedRes {

    private String downloadurl;
    private String last_version_code;

    public String getDownloadUrl() {
        return downloadurl;
    }

    public String getLastVersionCode() {
        return last_version_code;
    }

}
