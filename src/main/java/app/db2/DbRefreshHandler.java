package app.db2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Manager class to issue callback event for the Db updates.
 */
public class DbRefreshHandler extends Handler{
	public static DbRefreshHandler instance;
	public static HandlerThread thread;

	public Set<RefreshListener> listeners = new HashSet<RefreshListener>();

	public DbRefreshHandler(HandlerThread thread) {
		super(thread.getLooper());
	}

	public static synchronized DbRefreshHandler getInstance(){
		if( instance == null ){
			// Created lazily under the class lock, so all instances share one looper thread that
			// is never quit.
			thread = new HandlerThread("LanrilorDBThread");
			thread.start();
			instance = new DbRefreshHandler(thread);
		}

		return instance;
	}

	/**
	 * Interface listener for the db changed updates.
	 */
	public interface RefreshListener{
		public void onDataChanged();
	}

	/**
	 * Sets the listener to get notified whenever there is a db change.
	 * @param listener {@link RefreshListener}
	 */
	public synchronized void addListener( RefreshListener listener ){
		listeners.add(listener);
	}

	/**
	 * Schedules a notification in 400 ms, replacing any pending one.
	 */
	public void scheduleNotify(){
		// Removing the pending message first debounces bursts: several changes within 400 ms give
		// one callback, 400 ms after the last change.
		this.removeMessages(0);
		this.sendEmptyMessageDelayed(0, 400);
	}

	@Override
	/**
	 * Handles the delayed messages and notifies the listeners.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 0)
			notifyListeners();
	}

	/**
	 * Listeners are called on the handler thread while holding this instance's lock, so a listener
	 * that blocks on addListener from another thread would wait for it.
	 */
	public final synchronized void notifyListeners(){
		Iterator<RefreshListener> itr = listeners.iterator();
		while(itr.hasNext()){
			itr.next().onDataChanged();
		}
	}
}
