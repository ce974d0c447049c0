/*
 * Picks server addresses and feature switches from a server type that getServerType currently
 * fixes at 0. With type 0, both URL methods return the youthsecure.server system property when it
 * is set, or otherwise their built-in defaults on ports 6065 and 443. With type 0, every check
 * below returns true.
 */
package com.lanvidor.youthsecure.screening;

import kr.co.pg.lib_comlib.algo.Singleton;

public class ServerConfig extends Singleton
{
    public String getServerUrl() {
        String serverUrl = null;
        
        // Types other than 0 and 5 get null, so callers must handle a missing URL.
        if (getServerType() == 0 || getServerType() == 5) {
        	serverUrl = System.getProperty("youthsecure.server", "http://203.0.113.10:6065");
        }
        
        return serverUrl;
    }
    
    /**
     * 서버 종류 (현재 0 고정)
     */
    public int getServerType() {
        return 0;
    }
    
    public String getFallbackServerUrl() {
        String serverUrl = "";
        
        try {
            if (getServerType() == 3 || getServerType() == 4) {
                serverUrl = ""; // 기본 서버를 Fallback 서버로 사용함!
            }
            else {
            	serverUrl = System.getProperty("youthsecure.server", "http://203.0.113.10:443");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return serverUrl;
    }
    
    public boolean isPrimaryServer() {
        return getServerType() == 0 || getServerType() == 5;
    }
    
    public boolean isDefaultServer() {
        return getServerType() == 0;
    }
    
    public boolean canUseHttp() {
        return getServerType() == 2 || getServerType() == 1 || getServerType() == 0 || getServerType() == 5;
    }
    
    public boolean canSync() {
        return getServerType() == 2 || getServerType() == 0 || getServerType() == 4 || getServerType() == 5;
    }
}
