/*
 * Keeps a local table of harmful movie entries in step with the server. It asks the server which
 * archive files to fetch, then downloads each zip, unpacks it into the app's databases folder and
 * copies its rows into the table. init must run first, because the request reads the encrypted
 * preferences and the Context. The stored last_download_db_ldate decides between a full VA request
 * and an incremental VI request, and it is rewritten after each archive is imported. The running
 * flag, set by the download thread, makes later calls return early while a file is being
 * processed.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.text.TextUtils;

import com.lanvidor.youthsecure.database.DatabaseAdapter;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.HarmfulMovieListDB;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovie;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovieListDBReq;
import com.lanvidor.youthsecure.security.AppSecurity;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.Logger;
import com.lanvidor.youthsecure.util.device.ZipUtils;

import util.json.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.pg.lib_comlib.algo.Singleton;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;

public class HarmfulMovieDbUpdater extends Singleton {
	private final String tag = HarmfulMovieDbUpdater.class.getSimpleName();
	private Context context;
	private EncryptedPrefs preferences;
	private boolean running = false;

	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		return target.getCanonicalPath().startsWith(folderPath);
	}

	/**
	 * Returns an empty string when ServerConfig cannot be created, and the download thread then
	 * skips that file.
	 */
	private String getServerBaseUrl() {
		try {
			ServerConfig server = Singleton.getInstance(ServerConfig.class);
			return server.getServerUrl();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return "";
	}

	public void requestHarmfulMovieList() {
		try {
			if (running) {
				Logger.info(tag, "1 getHarmfulMovieListDB/skipped. it is running.");
				return;
			}

			JSHarmfulMovieListDBReq data = new JSHarmfulMovieListDBReq();
			data.setId(AppSecurity.getId());
			data.setPassword(AppSecurity.getPassword());
			data.setVersion("10");
			data.setFileFormat("zip");

			String last_downloaded_date = preferences.getString("last_download_db_ldate", null);
			Logger.info(tag, "1 getHarmfulMovieListDB/req " + last_downloaded_date);

			int count = PGDatabase.selectHarmfulMovieListSize(context, null);
			Logger.info(tag, "2 getHarmfulMovieListDB/req " + last_downloaded_date + " " + count);

			// Once the table reaches 5,000,000 rows and the network is up, the table is dropped
			// and recreated and the last date is cleared. This turns the request below into a full
			// VA download.
			if (count >= 5 * 1000 * 1000) {
				try {
					DatabaseAdapter adapter = new DatabaseAdapter();
					adapter.open(context, 0, "tbl_harmful_movie");
					if (null != adapter.mDatabase && AppEnvUtils.isNetworkConnected(context)) {
						preferences.putValue("last_download_db_ldate", null);
						last_downloaded_date = "";

						PGDatabase.dropTable(context, adapter.mDatabase, "tbl_harmful_movie");
						PGDatabase.createHarmfulMovieTable(context, adapter.mDatabase);
					}
					adapter.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// A missing last date or an empty table asks for everything with VA. Otherwise VI
			// sends the last date so that only newer data is requested.
			if (TextUtils.isEmpty(last_downloaded_date) || PGDatabase.selectHarmfulMovieListSize(context, null) == 0) {
				data.setRequestType("VA");
			} else {
				data.setRequestType("VI");
				data.setLastDate(last_downloaded_date);
			}

			Logger.debug(tag, "getHarmfulMovieListDB/req " + GsonUtil.toJson(data));

			HarmfulMovieListDB http = new HarmfulMovieListDB(context);
			http.request(new INTERFACE.HttpListener() {
				@Override
				public void onResponse(int reqStep, TYPEDEF.E_HTTP_ERROR err, HttpResponse response) {

					if (response.HTTP_OK()) {
						try {

							if (TextUtils.isEmpty(response.getContents())) {
								return;
							}

							ArrayList<String> urlLists = new ArrayList<>();

							try {
								// 첫 글자는 항목 수
								int returnCnt = Integer.parseInt(
										response.getContents().substring(0, 1));
								if ( returnCnt == 1 ) {
									// The body after the count is split on <BR>, and the second
									// piece holds the file name. With a single file, that piece is
									// taken whole.
									String[] arrRes = response.getContents().substring(
											1).split("<BR>");
									if (arrRes != null && arrRes.length > 1) {
										urlLists.add(arrRes[1]);
									}
								} else if ( returnCnt > 1 ) {
									String[] arrRes = response.getContents().substring(
									 		1).split("<BR>");
									  if ( arrRes != null && arrRes.length > 1 ) {
									  	// With several files, the piece is split on the request's
									  	// separator, which split treats as a regex. The separator
									  	// is appended back to each name, so names a and b with
									  	// separator S become aS and bS.
									  	String[] arrFilNm = arrRes[1].split(data.getSeparator());	// 데이터구분값
									  	if ( arrFilNm != null && arrFilNm.length > 0 ) {
									  		for ( String filNm : arrFilNm ) {
									  			urlLists.add(filNm + data.getSeparator());
									  		}
									  	}
									  }
								} else {
									return;
								}

							} catch ( NumberFormatException e ) {
								e.printStackTrace();
								return;
							}

							if (urlLists.size() == 0)
								return;

							DbDownloadThread dbThread = new DbDownloadThread(urlLists);
							dbThread.start();

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				@Override
				public void onProgress(int reqStep, int step, int total) {
				}

				@Override
				public void onSecondServerRequest() {
				}
			}, data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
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

	class DbDownloadThread extends Thread {
		private ArrayList<String> urls = null;

		DbDownloadThread(ArrayList<String> urls) {
			this.urls = urls;
		}

		/**
		 * Both the zip in the cache folder and the extracted db3 file must stay inside their
		 * folders. Otherwise an IOException ends the method before anything is fetched.
		 */
		private void downloadFile(String serverUrl, String filePath, String fileName) {
			try {
				Logger.info(tag, "doDownloadProcess start/serverUrl: " + serverUrl);

				File f = new File(filePath + "/" + fileName);
				String dbFolderPath = "/data/user/0/" + context.getPackageName() + "/databases/";
				// replace swaps every occurrence of zip in the name, so list.zip becomes list.db3
				// and zipped.zip becomes db3ped.db3.
				String dbFilePath = fileName.replace("zip", "db3");
				if (!isInsideFolder(new File(filePath), f)
						|| !isInsideFolder(new File(dbFolderPath), new File(dbFolderPath + dbFilePath))) {
					throw new IOException("invalid file name: " + fileName);
				}

				URL url = new URL(serverUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				byte[] buffer = new byte[8192];
				try (InputStream stream = conn.getInputStream();
						FileOutputStream outStream = new FileOutputStream(f)) {
					int retVal = 0;
					while ((retVal = stream.read(buffer)) > 0) {
						outStream.write(buffer, 0, retVal);
					}
				} finally {
					conn.disconnect();
				}

				Logger.info(tag, "doDownloadProcess download done");

				// zip 파일 풀기
				new ZipUtils().unzip(f.getAbsolutePath(), dbFolderPath);
				f.delete();
				Logger.info(tag, "doDownloadProcess unzip done");

				// db 업데이트
				ArrayList<JSHarmfulMovie> contents = PGDatabase.selectHarmfulMovieListFromServerDB(context, dbFilePath);

				int start_index = 0;
				long startingTime = System.currentTimeMillis();

				// Inserts 10,000 rows per batch with an 800 ms pause between batches. For 25,000
				// rows the slices are 0-10000, 10000-20000 and 20000-25000; then start_index
				// reaches 30000, which exceeds the size, and the loop ends.
				do {
					if (start_index > contents.size())
						break;
					int end_index = 10 * 1000 + start_index;
					end_index = Math.min(end_index, contents.size());

					Logger.info(tag, "doDownloadProcess/start_index: " + start_index + " end_index: " + end_index);

					List<JSHarmfulMovie> tempList = contents.subList(start_index, end_index);
					PGDatabase.insertHarmfulMovieListFromServerDB(context, tempList);

					Thread.sleep(800);

					start_index += 10 * 1000;
				} while (true);

				File dbFile = new File(dbFolderPath + dbFilePath);
				dbFile.delete();

				System.gc();

				Logger.info(tag, "doDownloadProcess DB insert done " + PGDatabase.selectHarmfulMovieListSize(context, null)
						+ " processing time:" + (System.currentTimeMillis() - startingTime));

				// The last date is saved only when download, unzip and import all finish. Any
				// exception skips it, so the next request repeats from the earlier date.
				Date today = new Date(System.currentTimeMillis());
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				String ldate = df.format(today);

				preferences.putValue("last_download_db_ldate", ldate);

				Logger.info(tag, "doDownloadProcess complete");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {

				if (null == urls || urls.size() == 0) {
					return;
				}

				String baseUrl = null;

				for (String urlFile : urls) {
					baseUrl = getServerBaseUrl();
					if (TextUtils.isEmpty(baseUrl)) {
						continue;
					}

					// running is true only while a file is downloaded and imported. downloadFile
					// catches its own exceptions, so the flag is reset after each file.
					running = true;

					// Every file is fetched from the same endpoint, with id, password, version 10
					// and the file name as query parameters.
					String serverUrl = baseUrl + "/70WKDownloader/getHarmfulMovieFile.aspx";
					serverUrl += ("?id=" + AppSecurity.getId());
					serverUrl += ("&pwd=" + AppSecurity.getPassword());
					serverUrl += ("&version=" + 10);
					serverUrl += ("&filename=" + urlFile);

					downloadFile(serverUrl, context.getCacheDir().getAbsolutePath(), urlFile);

					running = false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				running = false;
			}
		}

	}
}
