/*
 * Thread whose task can poll a running flag; set(true) raises the flag and end() lowers it.
 */
package kr.co.pg.lib_comlib.thread;

import java.util.concurrent.atomic.AtomicBoolean;

public class SafeThread extends Thread {
	
	/**
	 * Joins thread on a new background thread, so the caller does not block.
	 */
	public static void wait(final Thread thread) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	protected AtomicBoolean running = new AtomicBoolean(false);
	
	public SafeThread(Runnable runnable) {
		super(runnable);
	}	

	/**
	 * Only the call that flips true to false waits, for at most 1000 ms.
	 */
	public void end() {
		if (running.compareAndSet(true, false)) {
			try {
				join(1000); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean get() {
		return running.get();
	}
	
	public void set(boolean running) {
		this.running.set(running);
	}
}
