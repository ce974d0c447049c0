package kr.co.pg.lib_comlib.thread;

import java.util.concurrent.Semaphore;

public class Sync_ {

	private final Object lock = new Object();
	
	private final static int MAX_AVAILABLE = 100;
	
	/**
	 * Fair semaphore with 100 permits; on() takes one, off() returns one.
	 */
	private final Semaphore semaphore = new Semaphore(MAX_AVAILABLE, true);

	public Sync_() {
	}
	
	/**
	 * Waits until unlock() notifies one waiter; a notify with no waiter is lost.
	 */
	public void lock() {
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {				
			}
		}
	}
	
	public void non_signal() {
		lock();
	}
	
	public void off() {
		semaphore.release();
	}

	public void on() {
		// An interrupt does not end the wait, so a permit is always held on return; the thread's
		// interrupt status is kept.
		semaphore.acquireUninterruptibly();
	}
	
	public void signal() {
		unlock();
	}
	
	public void unlock() {
		synchronized (lock) {
			lock.notify();			
		}
	}
}
