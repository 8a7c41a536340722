/*
 * Tracks whether the app process is in the foreground and logs the user out after idle time. On
 * creation it starts a worker thread that polls every two seconds; each poll checks the app's
 * process importance and records the state in the "app_background" preference as "1" or "0". While
 * foregrounded with the flag already "0", it asks Util.shouldLougoutApp about the idle limit and,
 * for a logged-in user, posts the logout to the main thread. When the process is found in the
 * background it stores the last interaction time, ends the loop and stops the service; the static
 * service field links the thread to the live instance.
 */
package com.vl.coaching.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.vl.coaching.App;
import com.vl.coaching.projectconfigs.Constants;

import java.util.List;

public class CoachingLogoutService extends Service {
	
	private static final String TAG = "ProcessService";
	
	/**
	 * Set in the constructor and cleared in onDestroy; the worker thread checks it before reading
	 * preferences and before stopping the service.
	 */
	public static CoachingLogoutService service;

	/**
	 * Read by the worker thread and written from other threads, so both accessors are
	 * synchronized.
	 */
	private boolean keepRunning = true;
	private Runnable mProcess;

	public CoachingLogoutService() {
		mProcess = new Runnable() {
			public void run() {
				// The loop ends when keepRunning turns false, the flag reads "1", or reading the
				// preference throws.
				while (isKeepRunning()) {
					findStatusOfApp();
					try {
						String app_background = null;
						// Once onDestroy has cleared service, the flag stays null and the loop
						// continues only until keepRunning is seen as false.
						if (service != null) {
							app_background = Prefs
									.getString("app_background", null);
						}
						if (app_background != null
								&& app_background.equals("1")) {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
					try {
						// An interrupt is only logged; the loop carries on with the next poll.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Stopping here covers every loop exit, including the break on a stored "1" flag.
				if (CoachingLogoutService.service != null) {
					CoachingLogoutService.service.stopSelf();
				}
			}
		};
		service = this;
		setKeepRunning(true);
	}

	public class LocalBinder extends Binder {

		CoachingLogoutService getService() {
			return CoachingLogoutService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A new polling thread is started for each onCreate of the service.
		Thread proc1 = new Thread(mProcess);
		proc1.start();
	}

	private void findStatusOfApp() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// get the info from the currently running processes
		List<ActivityManager.RunningAppProcessInfo> procInfos = am
				.getRunningAppProcesses();

		Log.d(TAG, "check whether application is in background or foreground");
		// Only the entry whose process name equals the app's package name is examined, and the
		// break after handling it ends the search.
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).processName.equals(this.getApplicationInfo().packageName)) {
				// Any importance other than IMPORTANCE_FOREGROUND is treated as backgrounded.
				if (procInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.d(TAG, "Foregrounded - " + "Detected app is in foreground");

					String app_background = null;
					app_background = Prefs.getString("app_background", null);
					boolean shouldLougoutApp = Util.shouldLougoutApp(this, Constants.LOGOUT_IDLE_TIME);
					Log.d(TAG, "backgroundValue::" + app_background + "::shouldLougoutApp::" + shouldLougoutApp);
					// The idle check runs only when the flag was already "0"; after a return from
					// background, the first poll sees "1", skips the check and writes "0".
					if (app_background != null
							&& app_background.equalsIgnoreCase("0")) {
						if (shouldLougoutApp) { 
							// we will call through handler because the thread is running in the background
							// and we cannot perform the UI operation in the background thread per se. 
							Log.d(TAG, "when application is foreground, check for 5 minutes idle time");
							if (App.isLoggedIn()) {
								// Logout touches the UI, so it is posted to the main looper
								// instead of running on the polling thread.
								Handler handler = new Handler(
										Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										Util.logoutApplication(CoachingLogoutService.this.getApplication());
									}
								});
							}
						}
					}
					Prefs.putString("app_background", "0");
				} else {
					Log.d(TAG, "Backgrounded - " + "Detected app has been "
							+ "backgrounded");
					Prefs.putString("app_background", "1");
					// The stored time is the backgrounding moment in epoch milliseconds,
					// presumably the start of the idle period that Util.shouldLougoutApp measures.
					Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));					
					setKeepRunning(false);
					if (CoachingLogoutService.service != null) {
						CoachingLogoutService.service.stopSelf();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		setKeepRunning(false);
		service = null;
		super.onDestroy();
	}

	public synchronized boolean isKeepRunning() {
		return keepRunning;
	}
	
	public synchronized void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}
	
}
