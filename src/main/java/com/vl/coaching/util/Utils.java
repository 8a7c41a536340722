/*
 * Static helpers shared across the app's screens: lazily cached system services, a main-looper
 * handler, API-level checks, unit and color conversions, keyboard and view-tree hooks, version
 * comparison, cache-file paths, and the logout flows. The input method manager, connectivity
 * manager and UI handler are kept in static fields, created on first use and then reused by every
 * later call. Each API-level check picks between a newer framework call and its older equivalent.
 * Normal logout chains several asynchronous steps: delete the push token on the server, record the
 * session end, drop the local token, then log out on the server, with one progress dialog shown
 * across the whole chain.
 */
package com.vl.coaching.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.analytic.repository.EventRepository;
import com.ellator.core.analytic.viewmodel.EventsTrackerViewModel;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.utils.attachments.TakePhoto;
import com.squareup.picasso.Request;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.integrations.Integrations;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.ui.activity.BaseActivity;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Only static members apart from removeTempFiles, and the private constructor keeps it from being
 * instantiated.
 */
public final class Utils {
    private static ConnectivityManager connectivityManager;
    private static InputMethodManager inputManager;

    /**
     * Shared by both runOnUiThread overloads and cancelRunOnUiThread, so a cancel reaches
     * runnables posted through the same handler.
     */
    private static Handler uiHandler;

    private Utils() {
    }

    /**
     * Fetched from the application context, not an activity, so the cached service is not tied to
     * any one screen.
     */
    private static ConnectivityManager getConnectivityService() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    private static InputMethodManager getInputMethodService() {
        if (inputManager == null) {
            inputManager = (InputMethodManager)
                    App.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputManager;
    }

    /**
     * Returns false when there is no active network at all (null info), and also when a network
     * exists but is not both available and connected.
     */
    public static boolean hasInternetConnection() {
        NetworkInfo networkInfo = getConnectivityService().getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, 0L);
    }

    /**
     * The delay is in milliseconds. Zero still posts to the end of the main queue rather than
     * running inline, even when the caller is already on the main thread.
     */
    public static void runOnUiThread(Runnable runnable, long delay) {
        if (delay == 0) {
            getUiHandler().post(runnable);
        } else {
            getUiHandler().postDelayed(runnable, delay);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so callers must keep the same
     * object they passed to runOnUiThread.
     */
    public static void cancelRunOnUiThread(Runnable runnable) {
        getUiHandler().removeCallbacks(runnable);
    }

    private static Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Each check compares SDK_INT with a fixed API level, for example hasJellyBean is true on
     * level 16 and above.
     */
    public static boolean hasHoneycomb() {
        return getApiVersion() >= 11;
    }

    public static boolean hasJellyBean() {
        return getApiVersion() >= 16;
    }

    public static boolean hasJellyBeanMr1() {
        return getApiVersion() >= 17;
    }

    public static boolean hasJellyBeanMr2() {
        return getApiVersion() >= 18;
    }

    public static boolean hasKitKat() {
        return getApiVersion() >= 19;
    }

    public static boolean hasLollipop() {
        return getApiVersion() >= 21;
    }

    public static boolean hasLollipopMr1() {
        return getApiVersion() >= 22;
    }

    public static boolean hasMarshmallow() {
        return getApiVersion() >= 23;
    }

    /**
     * Uses the logical display density: at density 2, 10dp gives 20px, rounded to the
     * nearest pixel.
     */
    public static int convertDpToPx(float dp) {
        return Math.round(dp * Res.get().getDisplayMetrics().density);
    }

    /**
     * Divides by the system density with no rounding: at density 3, 30px gives 10.0dp.
     */
    public static float convertPxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Alpha is a 0..1 fraction scaled to 0..255 and truncated, so 0.5 gives 127. The color's own
     * alpha is dropped and only its RGB parts are kept.
     */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A null view is ignored. SHOW_IMPLICIT asks for the keyboard as a request the system may
     * decline.
     */
    public static void showKeyboard(View v) {
        if (v == null) {
            return;
        }

        getInputMethodService().showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Toggles rather than shows, so if the keyboard is already up this call hides it.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Skips the call when no input method is active. Uses the view's window token, so the view
     * must be attached for the hide to reach its window.
     */
    public static void hideKeyboard(View v) {
        if (v == null) {
            return;
        }

        if (!getInputMethodService().isActive()) {
            return;
        }

        getInputMethodService().hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isInputActive(EditText v) {
        return getInputMethodService().isActive(v);
    }

    /**
     * The listener removes itself before running the task, so the task runs once on the next
     * pre-draw pass. Returning false from onPreDraw cancels that frame's draw, so
     * drawNextFrame=false lets the runnable change the view before anything is shown.
     */
    public static void doOnPreDraw(final View view, final boolean drawNextFrame, final Runnable runnable) {
        final OnPreDrawListener preDrawListener = new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                return drawNextFrame;
            }
        };

        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * One-shot like doOnPreDraw: the listener unregisters itself before running the task, so later
     * layout passes do not run it again.
     */
    public static void doAfterLayout(final View view, final Runnable runnable) {
        final OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeGlobalLayoutListener(view, this);
                runnable.run();
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Returns early on a dead observer because the framework throws on calls to one. Below API 16
     * the older, misspelled removal method is the only one available.
     */
    public static void removeGlobalLayoutListener(View v, OnGlobalLayoutListener listener) {
        if (!v.getViewTreeObserver().isAlive()) {
            return;
        }

        if (Utils.hasJellyBean()) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * On API 17 and up, start and end follow layout direction; below that, start is placed on the
     * left and end on the right.
     */
    public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView v,
                                                                       Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (Utils.hasJellyBeanMr1()) {
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
        }
    }

    public static boolean nullSafeEquals(Object o1, Object o2) {
        return (o1 == null ? o2 == null : o1.equals(o2));
    }

    /**
     * Falls back to 2.1f when parsing fails, after reporting an AssertionError to Crashlytics so
     * the bad value is visible.
     */
    public static float getVersionName() {
        float votString;
        try {
            // A float holds one dot, so only major.minor is parsed: "6.9.1" gives 6.9.
            votString = Float.valueOf("6.9.1".replaceFirst("^([^.]*\\.[^.]*)\\..*$", "$1"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new AssertionError("Error. Incorrect version name: 6.9.1"));
            votString = 2.1f;
        }
        return votString;
    }


    /**
     * @param apiVersionName - the name of version from api
     * @return 1 if versionName > apiVersionName, 0 if they are equal,
     * -1 if versionName < apiVersionName, and in case of some errors function will return -1
     */
    public static int compareVersionName(String apiVersionName) {
        // A null, empty or dot-free API version returns -1 before parsing, for example "7". A
        // segment that is not an integer makes Integer.parseInt throw NumberFormatException to the
        // caller instead of returning -1.
        if (TextUtils.isEmpty(apiVersionName) || !apiVersionName.contains(".") || TextUtils.isEmpty("6.9.1")) {
            return -1;
        }

        String[] currentVersion = "6.9.1".split("\\.");
        String[] apiVersion = apiVersionName.split("\\.");
        if (currentVersion.length < 2 || apiVersion.length < 2) {
            //This is not correct version. Can't compare with api correctly
            return -1;
        }
        int intCurrentVersionName = Integer.parseInt(currentVersion[0]);
        int intMinorVersionName = Integer.parseInt(currentVersion[1]);

        // A missing third segment counts as 0, so "6.9" compares equal to "6.9.0".
        int intBuildVersionName = 0;
        if (currentVersion.length > 2) {
            intBuildVersionName = Integer.parseInt(currentVersion[2]);
        }

        int intApiCurrentVersionName = Integer.parseInt(apiVersion[0]);
        int intApiMinorVersionName = Integer.parseInt(apiVersion[1]);

        int intApiBuildVersionName = 0;
        if (apiVersion.length > 2) {
            intApiBuildVersionName = Integer.parseInt(apiVersion[2]);
        }

        // Major, then minor, then build decide in turn. Example: against "6.10", major 6 equals 6,
        // and minor 9 against 10 gives -1, so the build part is never checked.
        int compareResult = compareInt(intCurrentVersionName, intApiCurrentVersionName);
        if (compareResult == 0) {
            compareResult = compareInt(intMinorVersionName, intApiMinorVersionName);
            if (compareResult == 0) {
                compareResult = compareInt(intBuildVersionName, intApiBuildVersionName);
            }
        }

        return compareResult;
    }


    public static int compareInt(int x, int y) {
        // Returns only -1, 0 or 1.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * Rebuilds the query from scratch, so every parameter is copied back in the order
     * getQueryParameterNames gives. A repeated name keeps only its first value, and a key not
     * already present is not added. Example: ?a=1&b=2 with key b and value 3 gives ?a=1&b=3.
     */
    public static Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (final String param : params) {
            newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isMainThread(){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Returns the app's external cache directory, or null when the storage check fails or the
     * directory is unavailable. mkdirs returns false when the directory already exists, so the
     * exists check separates that case from a real failure.
     */
    public static File getAlbumDir() {
        File storageDir = null;

        if (IO.isMediaStorageMounted()) {
            storageDir = App.get().getExternalCacheDir();
            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if(!storageDir.exists()) {
                        L.e("Failed to create directory", new Object[0]);
                    }
                }
            }
        } else {
            L.e("External storage is not mounted READ/WRITE.", new Object[0]);
        }

        return storageDir;
    }

    /**
     * Without the write permission, or without a directory, returns a File with an empty path
     * rather than null, so callers must check the path themselves.
     */
    public static File getPath(Context context, String fileName) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File path = getAlbumDir();
            if (path != null) {
                return new File(path, fileName);
            } else {
                return new File("");
            }
        } else {
            return new File("");
        }
    }

    /**
     * Uses the app's internal cache directory, which needs no storage permission.
     */
    public static File getInternalPath(Context context, String fileName) {
        File path = App.get().getCacheDir();
        if (path != null) {
            return new File(path, fileName);
        } else {
            return new File("");
        }
    }

    /**
     * Removes the whole external cache directory, including the directory itself. Any exception is
     * caught and passed to L.e instead of being thrown.
     */
    public static void cleanAppDir() {
        try {
            File appDir = getAlbumDir();

            if (appDir != null) {
                if (appDir.isDirectory()) {
                    deleteDir(appDir);
                }
            }
        } catch (Exception e) {
            L.e("" + e, new Object[0]);
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, leaving the rest in place. A
     * plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * The file content is encoded to a string, but the mime type is read from the shared TakePhoto
     * instance, not from this file.
     */
    public static Photo getPhotoModel(File photoFile) {
        String photoEncodedString = Cryptographer.encodeImageToString(photoFile);
        Photo photo = new Photo();
        photo.setData(photoEncodedString);
        photo.setType(TakePhoto.getInstance().getPhotoMimeType());

        return photo;
    }

    /**
     * Instance method, unlike the rest. Deletes only top-level entries whose name contains "temp"
     * and ignores each delete result.
     */
    public void removeTempFiles() {
        try {
            File appDir = getAlbumDir();

            if (appDir != null) {
                if (appDir.isDirectory()) {
                    String[] children = appDir.list();
                    for (int i = 0; i < children.length; i++) {
                        File file = new File(appDir, children[i]);
                        L.i("file name = " + file.getName(), new Object[0]);
                        if (file.getName().contains("temp"))
                            file.delete();
                    }
                }
            }
        } catch (Exception e) {
            L.e("" + e, new Object[0]);
        }
    }

    public static String getMimeType(Context context, File fileUrl) {

        Uri uri = Uri.fromFile(fileUrl);

        String type = null;
        ContentResolver cR = context.getContentResolver();
        type = cR.getType(uri);

        return type;
    }

    /**
     * The activity must be a BaseActivity because of the cast. Order: integration logout, show the
     * dialog, then ask the server to delete the stored push registration id (empty string when
     * none is saved). Only a true result continues to session tracking and the server logout. Each
     * failure path dismisses the dialog and shows the same alert.
     */
    public static void logoutFromApp(final Activity activity) {
        Integrations.get(App.get())
                .logout(((BaseActivity) activity).getBluetoothLeService());

        final CustomDialog mCustomDialog = new CustomDialog(activity);
        mCustomDialog.show();

        String token = Prefs.getString("FCM_REGISTRATION_ID", "");
        DataErrorCallback errorCallback = new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                mCustomDialog.dismiss();
                Util.showAlert(activity, activity.getString(R.string.general_alert), activity.getString(R.string.unable_to_log_out), false, true);
            }
        };
        DataLoadingCallback logoutResponse = new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse response) {
                mCustomDialog.dismiss();
                if (response.getResult()) {
                    Util.logoutApplication((Context) activity);
                } else {
                    Util.showAlert(activity, activity.getString(R.string.general_alert), activity.getString(R.string.unable_to_log_out), false, true);
                }
            }
        };
        DataLoadingCallback deleteTokenCallback = new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse response) {
                L.i("fcm delete token result = " + response.getResult(), new Object[0]);

                if (response.getResult()) {
                    LiveData<ApiResponse<Boolean>> apiResponseLiveData = EventsTrackerViewModel.getInstance().trackSessionLogout();
                    // observeForever has no lifecycle owner, so the observer removes itself on the
                    // first emission. The next steps run whatever that emission reports.
                    apiResponseLiveData.observeForever(new Observer<ApiResponse<Boolean>>() {
                        @Override
                        public void onChanged(ApiResponse<Boolean> booleanApiResponse) {
                            apiResponseLiveData.removeObserver(this);
                            FCMService.deleteToken();
                            App.getDataLoaderManager().logout(logoutResponse, errorCallback);
                        }
                    });
                } else {
                    mCustomDialog.dismiss();
                    Util.showAlert(activity, activity.getString(R.string.general_alert), activity.getString(R.string.unable_to_log_out), false, true);
                }
            }
        };
        App.getDataLoaderManager().deleteFCMToken(token, deleteTokenCallback, errorCallback);
    }

    /**
     * Logs out locally only, with no server calls: drops the push token, clears stored analytics
     * events, then hands off to Util.logoutApplication.
     */
    public static void logoutFromAppForce(final Context activity) {

        FCMService.deleteToken();

        EventRepository eventRepository = (EventRepository) App.get().getRepositoryProvider().provideRepository(EventRepository.class);
        eventRepository.clear();

        Util.logoutApplication(activity);
    }

    /**
     * Example: {1, 2, 3} gives "1,2,3"; an empty array gives "".
     */
    public static String arrayToString(int[] modelTypeList) {
        List<Integer> list = new ArrayList<>();
        for (int i : modelTypeList) {
            list.add(i);
        }
        return TextUtils.join(",", list);
    }

    public static void handleForceLogout(final Context activity) {
        // Forces logout only while the saved preferences mark the user as on hold.
        if (Prefs.isUserOnHold()) {
            logoutFromAppForce(activity);
        }
    }

    /**
     * Example: "FF0000" becomes "#FF0000" before parsing. Null, empty or unparseable values return
     * defaultColor.
     */
    public static int getColorCorrectlyFormatted(String value, int defaultColor) {
        if (value == null || value.length() == 0)
            return defaultColor;

        value = appendHashIfNeeded(value);

        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return defaultColor;
    }

    private static String appendHashIfNeeded(String hex) {
        if (hex.charAt(0) != '#') {
            return "#" + hex;
        }

        return hex;
    }

    /**
     * Height 0 lets the width set the size while keeping the aspect ratio. onlyScaleDown stops
     * images narrower than the screen from being enlarged.
     */
    public static Request resizeRequest() {
        int width = Res.getDisplayMetrics().widthPixels;
        return new Request.Builder(42)
                .resize(width, 0)
                .onlyScaleDown()
                .build();
    }

    /**
     * Parses with the default locale, so "1,5" reads as 1.5 where the comma is the decimal mark.
     * Trailing text after a leading number is ignored. Returns null when parsing fails.
     */
    public static Float parseFloat(String str) {
        Float f = null;
        NumberFormat format = NumberFormat.getInstance();
        try {
            Number number = format.parse(str);
            if (number != null) {
                f = number.floatValue();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static void setPoweredByRmdyLogo(ImageView view) {
        // NONE hides the view. The light theme gets the dark drawable and the dark theme the light
        // one. Any other mode leaves the view unchanged.
        switch (Prefs.getThemesMode()) {
            case NONE:
                view.setVisibility(View.GONE);
                break;
            case LIGHT:
                view.setImageResource(R.drawable.ic_dark_powered_by_rmdy);
                break;
            case DARK:
                view.setImageResource(R.drawable.ic_light_powered_by_rmdy);
                break;
        }
    }
}
