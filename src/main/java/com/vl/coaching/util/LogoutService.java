/*
 * Polls this app's process state about every two seconds on a thread started in onCreate and
 * records it in the "app_background" preference as "0" or "1". While the flag stays "0", a poll
 * can log the user out once Util.shouldLougoutApp reports the idle limit passed and App.isLoggedIn
 * is true; a "1" ends polling and stops the service.
 */
package com.vl.coaching.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vl.coaching.App;
import com.vl.coaching.projectconfigs.Constants;

import java.util.List;

public class LogoutService extends Service
{

    /**
     * Set in the constructor and cleared in onDestroy; the polling thread checks it so stopSelf is
     * not called on a destroyed instance.
     */
    public static LogoutService service;
    private static final String TAG = "ProcessService";
    private final IBinder mBinder = new LocalBinder();

    /**
     * Whether the app status polling loop should keep running.
     */
    private boolean keepRunning = true;

    /**
     * Constructor
     */
    public LogoutService(){
        super();
        service = this;
        setKeepRunning(true);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(mProcess).start();
    }

    private Runnable mProcess = new Runnable() {
        @Override
        public void run() {
            while (isKeepRunning()) {
                //find out background
                findStatusOfApp();
                try { // Check app status after each 2 secs.
                    // A "1" flag, whether written by this poll or left from before, ends the loop,
                    // and so does any exception while reading it.
                    if(service!=null && Prefs.getString("app_background", null)!=null &&
                    		Prefs.getString("app_background", null).equals("1")){
                        break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    break;
                }

                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    // An interrupt only cuts this sleep short; the loop goes on to its next check.
                    e.printStackTrace();
                }
            }
            if (service != null)
                service.stopSelf();
        }

    };

    private void findStatusOfApp() {

        ActivityManager aManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = aManager.getRunningAppProcesses();

        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(Constants.PACKAGE_NAME))
            {
                // Only an importance of exactly 100 takes this branch; any other value sets the
                // flag to "1" and stops polling.
                if (procInfos.get(i).importance == 100)
                {
                    String appInBackground = Prefs.getString("app_background", null);

                    boolean lougoutApp = Util.shouldLougoutApp(LogoutService.this, Constants.LOGOUT_IDLE_TIME);

                    // Logout is considered only when the previous poll left the flag at "0"; the
                    // first poll after a "1" just resets it.
                    if(appInBackground!=null && appInBackground.equalsIgnoreCase("0")
                    		&& lougoutApp
                    		&& App.isLoggedIn())
                    {
                        // Logout runs on the main thread, not on this polling thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Util.logoutApplication(getApplication());
                            }
                        });
                    }

                    Prefs.putString("app_background", "0");
                }
                else
                {
                    Prefs.putString("app_background", "1");
                    //The app went to the background, so store the time the user last interacted with it.
                    Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));

                    //stop the service when your app goes behind the application.
                    setKeepRunning(false);
                    if (service != null)
                        service.stopSelf();
                }

                // Only the first process named after the package is examined; if none matches, the
                // flag and loop stay unchanged.
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop at its next check.
        setKeepRunning(false);
        service = null;
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        LogoutService getService() {
            return LogoutService.this;
        }
    }

    /**
     * @return the keepRunning
     */
    public synchronized boolean isKeepRunning() {
        return keepRunning;
    }

    /**
     * @param keepRunning
     *            the keepRunning to set
     */
    public synchronized void setKeepRunning(boolean keepRunning) {
        this.keepRunning = keepRunning;
    }
}
