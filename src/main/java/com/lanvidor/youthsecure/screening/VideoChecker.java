/*
 * Classifies a video file by the hash PathHasher gives for its path and reports the category
 * through a listener. checkVideo filters the path and checks the local video cache. If that
 * misses, it either looks the hash up in the local harmful-movie table (primary server with no
 * network) or sends it to the server. A server answer is saved to the cache, so the next check of
 * the same path is a cache hit. init must run before checkVideo, because it supplies the context
 * and the ServerConfig used here.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.hash.PathHasher;
import com.lanvidor.youthsecure.http.DiscriminationData;
import com.lanvidor.youthsecure.http.JSDiscriminationDataReq;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovie;
import com.lanvidor.youthsecure.http.json.JSVideoCacheData;
import com.lanvidor.youthsecure.http.json.JSVideoDataRes;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.Logger;

import java.io.File;
import java.util.ArrayList;

import kr.co.pg.lib_comlib.algo.Singleton;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;

import garlavio.json.Gson_;

/**
 * 유해 동영상 검사 서비스
 * - 동영상 해시 계산 및 캐시 조회
 * - 서버 API 요청 및 응답 처리
 */
public class VideoChecker extends Singleton
{
	public interface VideoCheckListener {
		/**
		 * 동영상 판별 결과 콜백
		 * @param category 분류 결과
		 * @param isCached 캐시 적중 여부
		 * @param filePath 파일 경로
		 */
		void onVideoChecked(String category, boolean isCached, String filePath);
	}

	private final String tag = VideoChecker.class.getSimpleName();

	/**
	 * Replaced on every checkVideo call for a non-empty file. sendVideoRequest copies it at send
	 * time, while checkVideoInDatabase reads it at call time.
	 */
	private VideoCheckListener listener;

	private Context ctx;
	private ServerConfig serverConfig;
	private EncryptedPrefs prefs;
	
	public VideoChecker() {
	}
	
	/**
	 * 캐시 조회 후 유해 동영상 판별 시작
	 * - 해시 계산 → 캐시 확인 → 네트워크 상태에 따라 DB/API 조회
	 */
	public void checkVideo(String path, VideoCheckListener listener) {
		// Screen recordings are skipped before any file access, so they are never reported.
		if (path != null && path.contains("DCIM/Screen recordings")) {
			return;
		}
		// File.length is 0 for a missing file, so missing and empty files both stop here without a
		// callback.
		long length = new File(path).length();
		if (length > 0) {
			this.listener = listener;
			if (isFilePath(path) && isVideoFile(path)) {
				String hash = PathHasher.getHash(path);
				
				JSVideoCacheData data = PGDatabase.selectVideoCacheData(ctx, hash);
				// A cache hit reports at once with isCached true and skips both the table and the
				// network.
				if (data != null) {
					// DB에서 파일에 대한 정보를 갖고 있다면...
					listener.onVideoChecked(data.getCategory(), true, path);
					return;
				}
				
				// The offline fallback applies only to the primary server. For any other type, the
				// request is sent even without a connection.
				if (serverConfig.isPrimaryServer()) {
					Logger.debug(tag, "isNetworkConnected: " + AppEnvUtils.isNetworkConnected(ctx) + " path: " + path);
					if (!AppEnvUtils.isNetworkConnected(ctx)) {
						// 인터넷이 되지 않는 상황이면...
						checkVideoInDatabase(hash, path);
						checkVideoInDatabase(null, path);
						return;
					}
				}

				// The server result arrives later through the HTTP listener; nothing is reported
				// here.
				requestVideoCheck(hash, path);
			}
		}
	}
	
	/**
	 * 파일 경로 여부 확인
	 * - 존재하면 디렉토리가 아닌지, 없으면 마지막 경로에 확장자가 있는지 확인
	 */
	public boolean isFilePath(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// 파일 존재 한다면...
			return !file.isDirectory();
		}
		
		// A path that does not exist counts as a file when its last segment has a dot. For
		// example, "/a/b.mp4" gives true and "/a.b/c" gives false.
		int lastSlash = filePath.lastIndexOf("/");
		return (lastSlash != -1) ? (-1 != filePath.indexOf(".", lastSlash + 1))
				: (-1 != filePath.indexOf("."));
	}
    
    // Check whether the file path is video
	/**
	 * 파일 경로가 동영상인지 확인 (MIME 타입 기반)
	 */
    public boolean isVideoFile(String filePath) {
    	File videoFile = new File(filePath);
    	
    	if (!videoFile.exists()) return false;

    	MimeTypeMap mime = MimeTypeMap.getSingleton();
    	// The extension is the lowercased text after the last dot. For example, "clip.MP4" gives
    	// "mp4", which MimeTypeMap maps to a video type.
    	String ext = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
    	String type = mime.getMimeTypeFromExtension(ext);

        return type != null && type.indexOf("video/") != -1;
    }
    
    public void init(Context context) {
    	ctx = context;
    	
    	try {
    		// Each dependency is fetched only once, so a later init changes ctx here but not the
    		// context already set on prefs.
    		if (null == prefs) {
    			prefs = Singleton.getInstance(EncryptedPrefs.class);
    			prefs.setContext(context);
    		}
    		
    		if (null == serverConfig) {
    			serverConfig = Singleton.getInstance(ServerConfig.class);
    		}
    	}
    	catch (InstantiationException | IllegalAccessException ex) {
    		Logger.printException(ex);
    	}
    }
    
	/**
	 * 데이터베이스 기반 동영상 판별
	 * - 해시로 유해 동영상 검색
	 * - 분류 결과에 따른 리스너 콜백 호출
	 */
	private void checkVideoInDatabase(String hash, String path) {
		try {
			ArrayList<JSHarmfulMovie> listDatas = PGDatabase.selectHarmfulMovieList(ctx, hash);
			
			if(listDatas != null && listDatas.size() > 0) {
				// Only the first matching row's category is reported, with isCached false.
				String analyzeCode = listDatas.get(0).getCategory();
				
				if (listener != null) {
					Logger.debug(tag, "doCheckAdultVideoByDB/Result:: deny " + path + " " + analyzeCode);
					listener.onVideoChecked(analyzeCode, false, path);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 동영상 검사 요청 생성 및 전송
	 * - 해시 배열을 포함한 요청 객체 생성
	 * - 서버 API 요청 수행
	 */
	private void requestVideoCheck(String hash, String path) {
		try {
			ArrayList<String> listData = new ArrayList<>();
			
			listData.add(hash);
			
			// The request carries a one-element list holding this hash.
			JSDiscriminationDataReq req = new JSDiscriminationDataReq(listData);

			sendVideoRequest(hash, path, req);
		}
		catch (Exception ex) {
			Logger.printException(ex);
		}
	}


	/**
	 * 서버로 동영상 검사 요청 전송 (HTTP 통신)
	 * - DiscriminationData 클래스로 API 호출
	 * - 응답 파싱 및 캐시 저장
	 */
	private void sendVideoRequest(String hash, String path, JSDiscriminationDataReq req) {
		final DiscriminationData discriminationData = new DiscriminationData(ctx, "video");
		// The listener is captured now, so the reply goes to the listener current at send time
		// even if a later checkVideo replaces the field.
		final VideoCheckListener callback = listener;

		discriminationData.request(new INTERFACE.HttpListener() {
			@Override
			public void onResponse(int what, TYPEDEF.E_HTTP_ERROR errorType, HttpResponse response) {
				// Responses that are not OK are dropped, as are those whose result code is not
				// "00". In either case the caller gets no callback.
				if (!response.HTTP_OK()) return;
				
				try {
					Logger.debug(tag, "Send Result:: " + response.getContents());
					
					JSVideoDataRes videoData = Gson_.json2Object(response.getContents(), JSVideoDataRes.class);

					if (!TextUtils.isEmpty(videoData.getResultCode()) && videoData.getResultCode().equals("00")) {
						// Only the first entry in the response data is used.
						String category = videoData.getData().get(0).getCategory();

						// The cache row holds the path, hash, category and current time in
						// milliseconds. The next checkVideo for the same hash finds it.
						JSVideoCacheData data = new JSVideoCacheData(path, hash, category, System.currentTimeMillis());
						PGDatabase.insertVideoCacheData(ctx, data);

						// 캐시: 미적중
						callback.onVideoChecked(category, false, path);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int what, int step, int total) {
			}

			@Override
			public void onSecondServerRequest() {
				
			}
		}, req);
	}

	/**
	 * Returns true when the path is not a file or is a video. For example, a missing "a/b" with no
	 * dot gives true, and an existing .txt file gives false.
	 */
	public boolean shouldSkip(String filePath) {
		boolean exist = isFilePath(filePath);
		boolean isVideo = isVideoFile(filePath);
		
		return !exist || isVideo;
	}
}
