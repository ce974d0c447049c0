/*
 * Downloads a file from a URL on a background thread into the app's cache directory and reports
 * the outcome through a DownloadListener. init must run before startDownload, because the worker
 * reads the stored Context to find the cache folder. Each worker reads the listener field only
 * when it finishes, so a later startDownload call replaces the listener for any download still
 * running. The result callback runs on the worker thread, not on the caller's thread.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

public class AppUpdater extends Singleton {
	private final String tag = AppUpdater.class.getSimpleName();
	private Context context;
	private EncryptedPrefs preferences;
	private boolean updating;
	private DownloadListener listener;

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The added trailing
	 * separator stops a sibling such as /cache2 from passing as inside /cache.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		return target.getCanonicalPath().startsWith(folderPath);
	}

	public void startDownload(String url, DownloadListener listener) {
		this.listener = listener;

		ApkDownloadThread thread = new ApkDownloadThread(url);
		thread.start();
	}

	public void init(Context context) {
		this.context = context;

		try {
			if (null == preferences) {
				preferences = Singleton.getInstance(EncryptedPrefs.class);
				preferences.setContext(context);
			}
		} catch (InstantiationException e) {
			Logger.error(e);
		} catch (IllegalAccessException e) {
			Logger.error(e);
		}
	}

	class ApkDownloadThread extends Thread {
		private String url = null;

		ApkDownloadThread(String url) {
			this.url = url;
		}

		/**
		 * Any failure, including a name that escapes the folder, lands in the catch and is
		 * reported as false with a null path. On success the path passed back is the folder and
		 * the name joined with a slash.
		 */
		private void downloadFile(String serverUrl, String filePath, String fileName) {
			try {
				Logger.info(tag, "doDownloadProcess start/serverUrl: " + serverUrl);
				Logger.info(tag, "doDownloadProcess start/filepath: " + filePath);
				Logger.info(tag, "doDownloadProcess start/filename: " + fileName);

				File f = new File(filePath + "/" + fileName);
				if (!isInsideFolder(new File(filePath), f)) {
					throw new IOException("invalid file name: " + fileName);
				}

				URL url = new URL(serverUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				byte[] buffer = new byte[8192];
				try (InputStream stream = conn.getInputStream();
						FileOutputStream outStream = new FileOutputStream(f)) {
					int retVal = 0;
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					while ((retVal = stream.read(buffer)) > 0) {
						outStream.write(buffer, 0, retVal);
					}
				} finally {
					conn.disconnect();
				}

				Logger.info(tag, "doDownloadProcess download apk done");

				if (null != listener) {
					listener.onDownloadResult(true, filePath + "/" + fileName);
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (null != listener) {
					listener.onDownloadResult(false, null);
				}
			}
		}

		@Override
		public void run() {
			try {

				if (TextUtils.isEmpty(url)) {
					if (null != listener) {
						listener.onDownloadResult(false, null);
					}

					return;
				}

				updating = true;

				String[] sURL = url.split("\\/");
				String fileName = "update.apk";
				if (!(sURL == null || sURL.length <= 0) && !TextUtils.isEmpty(sURL[sURL.length - 1])) {
					fileName = sURL[sURL.length - 1];
				}

				downloadFile(url, context.getCacheDir().getAbsolutePath(), fileName);

				updating = false;

			} catch (Exception e) {
				e.printStackTrace();
				updating = true;
			}
		}
	}

	public interface DownloadListener {
		public void onDownloadResult(boolean isSuccess, String filePathName);
	}
}
