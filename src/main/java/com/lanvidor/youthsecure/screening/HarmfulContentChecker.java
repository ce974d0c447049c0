/*
 * Decides whether apps and URLs are allowed. It uses the stored policy for category rules and
 * admin exception rules, and a local cache backed by a remote classification request for single
 * apps and URLs. When asked to, verification first answers from the device cache; otherwise it
 * sends a request whose reply is classified, written back to the cache and passed to the listener.
 * The listeners and the policy are fields shared by all callers, so the most recent listener
 * receives every later result, including results of earlier requests. setContext must be called
 * before any verification, because cache access and requests use that Context.
 */
package com.lanvidor.youthsecure.screening;

import android.content.Context;
import android.text.TextUtils;

import com.lanvidor.youthsecure.date.DateFormatter;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.DiscriminationData;
import com.lanvidor.youthsecure.http.JSDiscriminationDataReq;
import com.lanvidor.youthsecure.http.json.JSAppCacheData;
import com.lanvidor.youthsecure.http.json.JSException;
import com.lanvidor.youthsecure.http.json.JSPolicy;
import com.lanvidor.youthsecure.http.json.JSPolicyGetRes;
import com.lanvidor.youthsecure.http.json.JSUrlCacheData;
import com.lanvidor.youthsecure.http.json.JSUrlDataRes;
import com.lanvidor.youthsecure.model.ItemData;
import com.lanvidor.youthsecure.task.InetAddressAsyncTask;
import com.lanvidor.youthsecure.util.device.Logger;

import garlavio.json.Gson_;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import kr.co.pg.lib_comlib.algo.Singleton;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;

public class HarmfulContentChecker extends Singleton {
	private final String tag = HarmfulContentChecker.class.getSimpleName();
	private Context context;
	private JSPolicyGetRes policy;
	private UrlCheckListener urlListener;
	private AppCheckListener appListener;
	public static String POLICY_ALLOW = "allow";
	public static String CATEGORY_MOVIE = "movie";
	public static String CATEGORY_APP = "app";
	public static String CATEGORY_PROGRAM = "program";
	public static String CATEGORY_SITE = "site";
	public static String CATEGORY_SMOMBIE = "smombie";
	/**
	 * getPendingQueue returns this same LinkedList, so callers read and change the one shared
	 * queue.
	 */
	private Queue<ItemData> pendingQueue = new LinkedList<>();

	/**
	 * Sends the package to the app classification service. Only an HTTP OK reply with result code
	 * 00 is handled; any other reply or a parse error ends with no callback at all.
	 */
	private void checkAppHarmful(String packageName, JSDiscriminationDataReq req) {

		DiscriminationData data = new DiscriminationData(context, "app");
		data.request(new INTERFACE.HttpListener() {
			@Override
			public void onResponse(int reqStep, TYPEDEF.E_HTTP_ERROR err, HttpResponse response) {

				if (response.HTTP_OK()) {
					try {
						Logger.debug("URL LOADING CHECK", "Send Result:: " + response.getContents());
						JSUrlDataRes res = Gson_.json2Object(response.getContents(), JSUrlDataRes.class);
						if (TextUtils.isEmpty(res.getResultCode()) || !res.getResultCode().equals("00"))
							return;

						// Only the first returned entry decides. harmful maps to a block row and
						// 8, game to a game row and 12, and anything else to a pass row and 7.
						// That row is cached before the listener is told, with isCacheResult set
						// to false.
						String cat = res.getData().get(0).getCategory();
						JSAppCacheData jData;
						int result = 7;

						if ("harmful".equalsIgnoreCase(cat)) {
							jData = new JSAppCacheData(packageName, "block",
									cat, System.currentTimeMillis());
							result = 8;
						} else if ("game".equalsIgnoreCase(cat)) {
							jData = new JSAppCacheData(packageName, "game",
									cat, System.currentTimeMillis());
							result = 12;
						} else {
							jData = new JSAppCacheData(packageName, "pass",
									cat, System.currentTimeMillis());
							result = 7;
						}

						PGDatabase.insertAppCacheData(context, jData);

						if (null != appListener) {
							appListener.onAppCheckResult(packageName, result, false);
						}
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
		}, req);
	}

	/**
	 * Works like checkAppHarmful but for URLs, and has no game case: harmful gives a block row and
	 * 8, and every other category gives a pass row and 7.
	 */
	private void checkUrlHarmful(String url, JSDiscriminationDataReq req, ItemData item) {

		DiscriminationData data = new DiscriminationData(context, "url");
		data.request(new INTERFACE.HttpListener() {
			@Override
			public void onResponse(int reqStep, TYPEDEF.E_HTTP_ERROR err, HttpResponse response) {

				if (response.HTTP_OK()) {
					try {
						Logger.debug("URL LOADING CHECK", "Send Result:: " + response.getContents());
						JSUrlDataRes res = Gson_.json2Object(response.getContents(), JSUrlDataRes.class);
						if (TextUtils.isEmpty(res.getResultCode()) || !res.getResultCode().equals("00"))
							return;

						String cat = res.getData().get(0).getCategory();
						JSUrlCacheData jData = null;
						if ("harmful".equalsIgnoreCase(cat)) {
							jData = new JSUrlCacheData(url, "block",
									cat, System.currentTimeMillis());
						} else {
							jData = new JSUrlCacheData(url, "pass",
									cat, System.currentTimeMillis());
						}

						PGDatabase.insertCacheData(context, jData);

						int result = 7;
						if ("harmful".equalsIgnoreCase(cat)) {
							result = 8;
						} else {
							result = 7;
						}

						if (null != urlListener) {
							urlListener.onUrlCheckResult(url, result, false, item);
						}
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
		}, req);

	}

	public Queue<ItemData> getPendingQueue() {
		return pendingQueue;
	}

	public boolean isAllowed(String target) {
		// Defaults to true, so an empty target, a missing policy or an exception during the scan
		// all leave the target allowed.
		boolean isAllowed = true;

		try {
			if (TextUtils.isEmpty(target)) {
				return isAllowed;
			}

			if (null == policy || null == policy.getPolicy()) {
				if (target.equals(CATEGORY_SMOMBIE))
					return true;

				return isAllowed;
			}

			for (JSPolicy p : policy.getPolicy()) {
				// Any entry for the target whose action is not allow blocks it. For a policy
				// holding category app with action block, isAllowed("app") returns false.
				if (target.equals(p.getCategory()) && !POLICY_ALLOW.equals(p.getAction())) {
					isAllowed = false;
					break;
				}
			}

			// program and site are always allowed, whatever the policy entries say.
			if (target.equals(CATEGORY_PROGRAM)) {
				isAllowed = true;
			} else if (target.equals(CATEGORY_SITE)) {
				isAllowed = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isAllowed;
	}

	public HarmfulContentChecker setContext(Context context) {
		this.context = context;
		return this;
	}

	public void setPolicy(JSPolicyGetRes policy) {
		this.policy = policy;
	}

	/**
	 * Starts at 7. Returns 11 for an active allow exception or 10 for an active block exception
	 * that matches the URL; an empty URL or no match keeps 7.
	 */
	public int verifyAdminUrl(String targetUrl) {
		int result = 7;
		if (TextUtils.isEmpty(targetUrl)) {
			return 7;
		}

		try {

			// 정책 예외 처리
			if (null != policy && null != policy.getPolicyException() && policy.getPolicyException().size() > 0) {
				for (JSException e : policy.getPolicyException()) {
					// Each pattern holds bar-separated pieces, and each piece is matched as a
					// plain substring of the URL. A leading or doubled bar leaves an empty piece,
					// which every URL contains.
					String[] splits = e.getPattern().split("\\|");

					if (splits != null) {
						for (int i = 0; i < splits.length; i++) {
							Logger.debug(tag, "[verifyAdminDefinedUrl]split_exception: " + splits[i]);
							if (targetUrl.contains(splits[i])) {
								long startLongTime = DateFormatter.toMillis(e.getStartDate(), DateFormatter.DATE_TIME);
								long endLongTime = DateFormatter.toMillis(e.getEndDate(), DateFormatter.DATE_TIME);
								long nowTime = System.currentTimeMillis();

								// A matching piece outside its start and end window, or with no
								// exception type, is skipped and the next piece is tried.
								if (nowTime < startLongTime || nowTime > endLongTime) {
									continue;
								}

								if (TextUtils.isEmpty(e.getExceptionType()))
									continue;

								if (JSException.EXCEPTION_TYPE_ALLOW.equals(e.getExceptionType())) {
									result = 11;
									// break leaves only the loop over pieces, so later exceptions
									// are still checked and can overwrite the result. An allow
									// match followed by a block match ends as 10.
									break;
								} else if (JSException.EXCEPTION_TYPE_BLOCK.equals(e.getExceptionType())) {
									result = 10;
									break;
								}
							}
						}
					}
				}
			}

			Logger.debug(tag, "[verifyAdminDefinedUrl]Result " + result + " url: " + targetUrl);
		} catch (Exception ex) {
			Logger.error(ex);
		}

		return result;
	}

	/**
	 * With isPreferDeviceCache, a cached row answers at once with isCacheResult true and no
	 * request is sent. An error while reading the cache falls through to the server request.
	 */
	public void verifyHarmfulApp(String packageId, boolean isPreferDeviceCache,
			AppCheckListener listener) {
		appListener = listener;

		if (isPreferDeviceCache) {
			try {
				JSAppCacheData cache = PGDatabase.selectAppCacheData(context,
						packageId, null);
				if (cache != null) {
					int result;

					if ("harmful".equalsIgnoreCase(cache.getCategory())) {
						result = 8;
					} else if ("game".equalsIgnoreCase(cache.getCategory())) {
						result = 12;
					} else {
						// 정상으로 판단.
						result = 7;
					}

					Logger.info(tag, "verifyHarmfulApp cached result: " + result + " " + Gson_.json2String(cache));

					if (null != appListener) {
						appListener.onAppCheckResult(packageId, result, true);
					}
					return;
				}
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}

		try {
			ArrayList<String> packageList = new ArrayList<>();
			packageList.add(packageId);

			JSDiscriminationDataReq req = new JSDiscriminationDataReq(packageList);
			checkAppHarmful(packageId, req);
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	public void verifyHarmfulUrl(String url, boolean isPreferDeviceCache, ItemData item, UrlCheckListener listener) {
		urlListener = listener;

		InetAddressAsyncTask checkTask = new InetAddressAsyncTask();
		try {
			// Blocks the calling thread for up to 2.5 seconds. A false result ends the check with
			// no callback, while a timeout or other exception is only logged and the check goes
			// on.
			Boolean verify = checkTask.execute(url).get(2500L, TimeUnit.MILLISECONDS);
			if (!verify) {
				Logger.warn(tag, "[verifyDefinedUrl]/InetAddressAsyncTask invaild url. ignored");
				return;
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}

		if (isPreferDeviceCache) {
			try {
				JSUrlCacheData cache = PGDatabase.selectUrlCacheData(context,
						url, null);
				if (cache != null) {
					int result;

					// Unlike the server reply path for URLs, a cached game category maps to 12
					// here.
					if ("harmful".equalsIgnoreCase(cache.getCategory())) {
						result = 8;
					} else if ("game".equalsIgnoreCase(cache.getCategory())) {
						result = 12;
					} else {
						result = 7;
					}

					Logger.info(tag, "verifyHarmfulUrl cached result: " + result + " " + Gson_.json2String(cache));

					if (null != urlListener) {
						urlListener.onUrlCheckResult(url, result, true, item);
					}
					return;
				}
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}

		try {
			String decoded = null;
			try {
				// The decoded URL is the one sent, cached and reported, so a percent-encoded
				// address is stored under its decoded form.
				decoded = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ArrayList<String> urlList = new ArrayList<>();
			urlList.add(decoded);

			JSDiscriminationDataReq req = new JSDiscriminationDataReq(urlList);
			checkUrlHarmful(decoded, req, item);
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * actionType carries the 7, 8 or 12 codes chosen above. item is handed back unchanged from
	 * verifyHarmfulUrl.
	 */
	public interface UrlCheckListener {
		public void onUrlCheckResult(String url, int actionType, boolean isCacheResult, ItemData item);
	}

	public interface AppCheckListener {
		public void onAppCheckResult(String packageId, int actionType, boolean isCacheResult);
	}
}
