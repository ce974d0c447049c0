/*
 * Answers, places and ends phone calls through static helpers. Answering simulates a headset-hook
 * press and release: before Lollipop by two ordered ACTION_MEDIA_BUTTON broadcasts, and from
 * Lollipop on by Instrumentation key injection, with ICallListener told the outcome. Placing a
 * call starts ACTION_CALL, pinned to a system call package when one resolves. Ending a call gets
 * an ITelephony object by reflection on TelephonyManager and calls endCall on it.
 */
package kr.co.pg.lib_phone.call;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import b.a.a.a.ITelephony;

import java.lang.reflect.Method;
import java.util.List;

public class CallCtrler {

	public interface ICallListener {

		/**
		 * 
		 * 명령의 수행 성공 실패를 Callback 하여 응답한다.
		 * 
		 * @param result
		 *            수행하고자 하는 명령의 성공 여부 true : 성공 false : 실패
		 */
		public abstract void onComplete(boolean result);
	}

	public static void answer(Context context) {

		// Down and then up, in this order, make one complete hook press; only receivers holding
		// CALL_PRIVILEGED get these ordered broadcasts.
		Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
		down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");

		Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
		up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");

	}

	public static void answer(Context context, ICallListener listener) {

		// From Lollipop on, the listener learns the real outcome on a worker thread; on older
		// versions it gets true as soon as the broadcasts are sent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			answer_ex(listener);
		} else {
			answer(context);
			if (listener != null) {
				listener.onComplete(true);
			}
		}
	}

	public static void answer_ex(final ICallListener listener) {

		// Instrumentation's sync key methods may not run on the main thread, so injection runs on
		// a new thread, and the listener is called on that thread rather than on the caller's.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Instrumentation instrumentation = new Instrumentation();
					instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
					instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
					if (listener != null) {
						listener.onComplete(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onComplete(false);
					}
				}
			}
		});
		thread.start();
	}

	public static void call(Context context, String phoneNumber) {

		try {

			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Lists the handlers of ACTION_CALL for this URI; the first one from a known system
			// call package pins the intent, and otherwise the system chooses.
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_CALL, uri), 0);
			if (infos != null) {
				for (ResolveInfo info : infos) {
					// An entry without activity info or a package name ends the method here, and
					// no call is placed.
					if (info.activityInfo == null) {
						return;
					}

					String packageName = info.activityInfo.packageName;
					if (packageName == null) {
						return;
					}

					if (packageName.equals("com.android.server.telecom")) {
						intent.setPackage("com.android.server.telecom");
						break;
					} else if (packageName.equals("com.android.phone")) {
						intent.setPackage("com.android.phone");
						break;
					}
				}
			}

			context.startActivity(intent);

		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void end(Context context) {
		try {
			ITelephony telephonyService = getTelephony(context);
			if (telephonyService != null) {
				telephonyService.endCall();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ITelephony getTelephony(Context context) {

		// get the TelephonyManager
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ITelephony telephony = null;

		try {
			// Get the getITelephony() method
			Class classTelephony = Class.forName(telephonyManager.getClass().getName());
			// getDeclaredMethod sees only methods declared on the runtime class itself; if any
			// step throws, null is returned and end does nothing.
			Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");

			// Ignore that the method is supposed to be private
			methodGetITelephony.setAccessible(true);

			// Invoke getITelephony() to get the ITelephony interface
			telephony = (ITelephony) methodGetITelephony.invoke(telephonyManager);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return telephony;
	}
}
