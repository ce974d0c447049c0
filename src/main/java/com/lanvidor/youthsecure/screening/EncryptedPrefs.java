/*
 * Stores typed settings as one JSON object that is encrypted with CryptoUtil, hex-encoded and kept
 * under a single entry in a private SharedPreferences file. Every getter reads through
 * loadDecryptedParams, which decrypts the whole blob and caches the JSON text. putValue decrypts
 * the blob, edits it, encrypts it again and writes it back, then marks the cache dirty so that the
 * next read decrypts from storage. setContext must be called before any getter or putValue,
 * because all of them use the stored context.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvidor.youthsecure.security.AppSecurity;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.CryptoUtil;
import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 암호화된 SharedPreferences 관리 클래스
 * - 암호화를 사용하여 민감한 데이터 저장
 * - JSON 형식의 암호화된 데이터 관리
 * - 캐시 사용으로 성능 최적화
 */
public class EncryptedPrefs extends Singleton
{
	private final String tag = EncryptedPrefs.class.getSimpleName();

    /**
     * Set by setContext. The getters pass it to loadDecryptedParams, and putValue uses it
     * directly, so it must be set before either is called.
     */
    private Context ctx;

    public EncryptedPrefs() {
    }

    /** 캐시된 JSON 파라미터 문자열 */
    private String cachedJson = null;
    /** 캐시 갱신 필요 여부 플래그 */
    private boolean cacheDirty = false;

    /**
     * 암호화된 파라미터 로드 및 복호화
     * - 암호화 키 생성
     * - SharedPreferences에서 암호화된 데이터 읽기
     * - 16진수 문자열을 바이트 배열로 변환
     * - 복호화 후 문자열로 변환
     * 
     * @param context 컨텍스트
     * @return 복호화된 JSON 문자열
     */
    private String loadDecryptedParams(Context context) {
        // The cached text is reused only while no write has happened since it was decrypted. A
        // null cache always forces a fresh read, for example before the first read or while
        // nothing is stored.
        if (cachedJson != null && !cacheDirty) {
            return cachedJson;
        }
        try {
            // This file name and entry key must match the ones in putValue, because both methods
            // read and write the same single entry.
            SharedPreferences prefs = context.getSharedPreferences("LANVIDOR_YOUTH_SECURE", Context.MODE_PRIVATE);
            // The key is rebuilt from the seed on every read and is not kept in a field. It has to
            // come out the same as the key putValue uses to encrypt.
            int[] cipherKey = CryptoUtil.createKey(AppSecurity.getKeySeed());

            String encryptedStr = prefs.getString("encrypted_params", null);

            // When nothing has been saved yet, this returns null and leaves the cache untouched,
            // so the getters fall back to their defaults.
            if (encryptedStr == null) return null;
            byte[] encryptedBytes = AppEnvUtils.hexToBytes(encryptedStr);
            // trim strips leading and trailing characters up to U+0020 from the decrypted text
            // before it is parsed as JSON.
            cachedJson = new String(CryptoUtil.decrypt(encryptedBytes, cipherKey)).trim();
            cacheDirty = false;
            return cachedJson;
        } catch (Exception e) {
            // A decoding or decryption failure is logged and returned as null, the same as an
            // empty store, so callers see their default values.
            Logger.error(tag, e);
            return null;
        }
    }

    public EncryptedPrefs setContext(Context c) {
        ctx = c;
        
        return this;
    }
    
    // ################################## 공개 메소드
    
    /**
     * 암호화된 저장소에서 정수 값 읽기
     * 
     * @param key             키
     * @param defaultValue    기본값
     * @return 저장된 값 또는 기본값
     */
    public int getInt(String key, int defaultValue) {
        // The default is returned when nothing is stored, when the key is absent or JSON null, or
        // when the value cannot be read as an int, which makes getInt throw JSONException.
        int result = defaultValue;
        
        try {
            String json = loadDecryptedParams(ctx);
            
            if (!TextUtils.isEmpty(json)) {
            	JSONObject root = new JSONObject(json);
                
                // isNull is true both for a missing key and for an explicit JSON null, so in
                // either case the default is kept.
                if (!root.isNull(key)) result = root.getInt(key);
            }
        }
        catch (JSONException je) {
            Logger.printException(je);
        }
        catch (Exception e) {
            Logger.printException(e);
        }
        
        return result;
    }
    
    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        
        try {
            String json = loadDecryptedParams(ctx);
            
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                
                if (!root.isNull(key)) result = root.getLong(key);
            }
        }
        catch (JSONException je) {
            Logger.printException(je);
        }
        catch (Exception e) {
            Logger.printException(e);
        }
        
        return result;
    }
    
    /**
     * The same lookup as getInt, except that org.json's getString coerces stored numbers and
     * booleans to text. For example, an Integer 5 stored through putValue reads back as "5".
     */
    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        
        try {
            String json = loadDecryptedParams(ctx);
            
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                
                if (!root.isNull(key)) result = root.getString(key);
            }
        }
        catch (JSONException je) {
            Logger.printException(je);
        }
        catch (Exception e) {
            Logger.printException(e);
        }
        
        return result;
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        
        try {
            String json = loadDecryptedParams(ctx);
            
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                
                if (!root.isNull(key)) result = root.getBoolean(key);
            }
        }
        catch (JSONException je) {
            Logger.printException(je);
        }
        catch (Exception e) {
            Logger.printException(e);
        }
        
        return result;
    }
    
    /**
     * 암호화된 저장소에 값 저장
     * - JSON 형식으로 변환
     * - 암호화 적용
     * - 16진수 문자열로 변환 후 저장
     * - 캐시 갱신 플래그 설정
     * 
     * @param key   키
     * @param value 값 (String, Boolean, Integer, Long 지원)
     */
    public void putValue(String key, Object value) {
    	// A null ctx fails here, before the try block, so that exception reaches the caller and is
    	// not logged.
    	SharedPreferences prefs = ctx.getSharedPreferences("LANVIDOR_YOUTH_SECURE", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	
        try {
            int[] cipherKey = CryptoUtil.createKey(AppSecurity.getKeySeed());
            
            String encryptedStr = prefs.getString("encrypted_params", null);
            JSONObject json;
            String decryptedStr = null;
            
        	// With nothing stored yet, the edit starts from an empty object. Otherwise the
        	// existing blob is decrypted so that the other keys survive the write.
        	if (encryptedStr == null) {
        		// 첫번째 저장이면...
        		json = new JSONObject();
        	}
        	else {
                byte[] encryptedBytes = AppEnvUtils.hexToBytes(encryptedStr);
    		    
        		// This decrypts what is in storage and does not use the cached text, so the edit
        		// always starts from the saved state.
        		decryptedStr = new String(CryptoUtil.decrypt(encryptedBytes, cipherKey)).trim();
        		json = new JSONObject(decryptedStr);
        	}
        		
        	if (encryptedStr != null) {
            	Logger.debug(tag, "put/encryptedStr length= " + (encryptedStr == null ? "null" : encryptedStr.length()) +
            			" decryptedStr length= " + decryptedStr.length());
        	}
        	
            // Only String, Boolean, Integer and Long values are put. Any other type, including
            // null, leaves the JSON unchanged, but the blob is still encrypted and written.
            if (value instanceof String) {
            	json.put(key, value);
            }
            else if (value instanceof Boolean) {
            	json.put(key, value);
            }
            else if (value instanceof Integer) {
            	json.put(key, value);
            }
            else if (value instanceof Long) {
            	json.put(key, value);
            }
            
            // The JSON is encoded as UTF-8, encrypted with the same key and stored as hex.
            // loadDecryptedParams turns it back into bytes with hexToBytes.
            encryptedStr = (TextUtils.isEmpty(json.toString())) ? encryptedStr :
                AppEnvUtils.toHexString(CryptoUtil.encrypt(json.toString().getBytes("utf-8"), cipherKey));
            
            editor.putString("encrypted_params", encryptedStr);
            // commit writes synchronously, so the new blob is saved before the cache is marked
            // dirty below.
            editor.commit();
        } catch (JSONException je) {
            Logger.printException(je);
        }
        catch (Exception e) {
            Logger.printException(e);
        }
        // This runs after the try block, even when the write failed. The next getter then decrypts
        // from storage and does not return the old cached text.
        cacheDirty = true;
    }
}
