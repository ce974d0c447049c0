/*
 * Observable that hands a DataSource to its observers; lock and unlock take and give back one
 * Sync_ semaphore permit.
 */
package kr.co.pg.lib_comlib.algo;

import java.util.Observable;

import kr.co.pg.lib_comlib.thread.Sync_;

public class Observer_ extends Observable {

	private Sync_ sync = null;

	public Observer_() {
		sync = new Sync_();
	}

	public void lock() {
		if (sync != null) {
			sync.on();
		}
	}

	public void trigger(DataSource data) { 
		// Observable only notifies after setChanged.
		setChanged();
		notifyObservers(data);
	}

	public void unlock() {
		if (sync != null) {
			sync.off();
		}
	}
}
