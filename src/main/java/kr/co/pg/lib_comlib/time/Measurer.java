/*
 * Times intervals in seconds: begin/finish and start/end are two static stopwatches shared by all
 * callers, and check/result time each instance.
 */
package kr.co.pg.lib_comlib.time;

import kr.co.pg.lib_comlib.log.Log;

public class Measurer {
	private static final String tag="Measurer";
	private static long begin;
	public static void begin(){
		begin=System.currentTimeMillis();
	}
	public static void finish(String title){
		long curr = System.currentTimeMillis();
		// Milliseconds become seconds, so 1500 ms logs 1.5; without begin() the difference is
		// counted from the epoch.
		long diff = curr-begin;
		Log.d(tag,title+" : "+diff/1000.0);
	}
	
	public static void end(String title){
		long curr = System.currentTimeMillis();
		long diff = curr-start;
		Log.d(tag, title+" : "+diff/1000.0);
	}
	private static long start;
	public static void start(){
		start=System.currentTimeMillis();
	}
	
	
	private long lastCheck				             	= 0;

	
	public void check() {
		this.lastCheck 				= System.currentTimeMillis();
	}
	
	public double result() {
		return (System.currentTimeMillis() - this.lastCheck) / 1000.0;
	}
	
}
