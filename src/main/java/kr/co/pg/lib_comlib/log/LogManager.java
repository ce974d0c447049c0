/*
 * Installs a process-wide crash handler. The constructor replaces the default uncaught-exception
 * handler and keeps the previous one. On a crash the handler collects the exception's simple class
 * name and cause-chain trace and restores the previous handler. It then opens the clazz activity
 * with both values under CRASH_CLASS and CRASH_TRACE, stops this process's running services and
 * kills the process.
 */
package kr.co.pg.lib_comlib.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class LogManager {
	public static final String CRASH_CLASS = "crash.class";
	public static final String CRASH_TRACE = "crash.trace";

	private Thread.UncaughtExceptionHandler	uncaughtExceptionHandler = null;
	
	private Class clazz = null;
	
	private final Context context;
	
	public LogManager(Context context, Class clazz) {
		this.context = context;
		this.clazz = clazz;
		// Read before replacing so the crash path can put it back; a second LogManager would save
		// the first one's handler.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerApplication());
	}
	
	/**
	 * Prints each throwable in the cause chain in turn into one buffer, and returns an empty
	 * string if writing fails.
	 */
	private String getStackTrace(Throwable e) {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);

	    try {
	      while (e != null) {
	        e.printStackTrace(pw);
	        e = e.getCause();
	      }

	      return sw.toString();
	    } catch (Exception ee) {
	    } finally {
	      try {
	        pw.close();
	      } catch (Exception eee) {
	      }
	    }

	    return "";
	  }
	  class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler{
			@Override
			public void uncaughtException(Thread thread, Throwable cause) {
				String className = "";
				String stack      = "";
				if( cause != null ) {
					cause.printStackTrace();
					if (cause.getClass()!=null&& cause.getClass().getSimpleName() != null) {
						className = cause.getClass().getSimpleName();
					}
					stack      = getStackTrace(cause);
				}
                
		    	// Put back before starting the activity, so a further uncaught exception goes to
		    	// the previous handler rather than through this one again.
		    	Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
				final Intent intent = new Intent(context, clazz);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						  | Intent.FLAG_ACTIVITY_CLEAR_TOP
						  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(CRASH_CLASS, className);
				intent.putExtra(CRASH_TRACE, stack);
				context.startActivity(intent);
				
				// 프로세스 죽이기
				ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				// Looks at up to 200 running services and stops only those whose pid is this
				// process.
				List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(200); 
				for (int i=0; i < procInfos.size(); i++) {
					if (procInfos.get(i).pid == android.os.Process.myPid()) {
						Intent serviceIntent = new Intent();
						serviceIntent.setComponent(procInfos.get(i).service);      
						context.stopService(serviceIntent);
					}
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		
		 
	  }
}
