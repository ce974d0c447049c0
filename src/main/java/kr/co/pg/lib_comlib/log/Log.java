/*
 * Passes debug messages unchanged to android.util.Log.d with the given tag.
 */
package kr.co.pg.lib_comlib.log;

/**
 * Log calls of the library, handed to android.util.Log.
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
