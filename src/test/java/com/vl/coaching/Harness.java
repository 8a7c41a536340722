package com.vl.coaching;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.vl.coaching.projectconfigs.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.BackendState;

/**
 * Drives the app in tests as a person would: the replacement server on a free port of this
 * machine (the app's base URL setting points at it), the launcher, typing and clicking on the
 * real screens, and waiting while the server answers.
 */
public final class Harness {
    private static BackendServer server;

    private Harness() {
    }

    /** The replacement server, started once per test sandbox; the app's base URL points at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                BackendState state = new BackendState();
                state.seedDemo();
                server = BackendServer.start(0, state);
                if (Boolean.getBoolean("backend.log")) server.setLog(System.out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty(Config.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    public static BackendState state() {
        return server().state();
    }

    /** Builds the activity that the package's launcher intent opens, through its alias. */
    public static Activity launch() {
        server();
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher intent", intent);
            ComponentName component = intent.getComponent();
            ActivityInfo info = pm.getActivityInfo(component, 0);
            String target = info.targetActivity != null ? info.targetActivity : info.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in through the real screens from the launcher: the tenant id, "sign in", user name
     * and password; returns the home screen that the login opens.
     */
    public static Activity loginAs(int tenantId, String userName, String password) {
        FragmentActivity login = (FragmentActivity) launch();
        enterTenant(login, tenantId);
        waitForFragment(login, R.id.fragment, com.vl.coaching.login.LoginNavigationFragment.class);
        click(login, R.id.signInButton);
        waitForFragment(login, R.id.fragment, com.vl.coaching.login.LoginFragment.class);
        type(login, R.id.usernameEditText, userName);
        type(login, R.id.passwordEditText, password);
        click(login, R.id.loginButton);
        waitUntil("the home screen to be started", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Types the tenant id on the first screen and goes on. */
    public static void enterTenant(Activity login, int tenantId) {
        type(login, R.id.tenantIdText, String.valueOf(tenantId));
        click(login, R.id.next_button);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (server answers arrive on it), 15 s at most. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            long last = System.currentTimeMillis();
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
                // the app's own delays pass as the real time does, however slow the machine
                long now = System.currentTimeMillis();
                ShadowLooper.idleMainLooper(Math.max(20, now - last), TimeUnit.MILLISECONDS);
                last = now;
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps the main looper running for a second, so answers the test held back arrive and are handled. */
    public static void deliverHeldAnswers() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the answers delivered", () -> System.currentTimeMillis() > end);
    }

    /** Waits for the fragment in the container to be of the given class. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F waitForFragment(FragmentActivity activity, int containerId, Class<F> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(activity.getSupportFragmentManager().findFragmentById(containerId)));
        return (F) activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    public static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    public static void type(Activity activity, int id, String text) {
        TextView v = view(activity, id);
        v.setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        View v = view(activity, id);
        if (!v.performClick()) fail("nothing reacts to a click on " + activity.getResources().getResourceEntryName(id));
        idle();
    }

    /** The texts a person sees on the screen: visible text views (or their hints). */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a picture of the activity's window as target/screenshots/NAME.png. */
    public static void savePng(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForText(Activity activity, String text) {
        waitForText(activity.getWindow().getDecorView(), text);
    }

    public static void waitForText(View root, String text) {
        waitUntil("'" + text + "'", () -> visibleTexts(root).contains(text));
    }

    /** Waits for the text, then clicks the nearest clickable view around it. */
    public static void clickText(Activity activity, String text) {
        waitForText(activity, text);
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view around the visible text. */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no text '" + text + "'", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The shown text view whose text is exactly this one. */
    public static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of the home screen's side menu. */
    static void drawer(Activity home, int itemId) {
        assertTrue(((NavigationView) view(home, R.id.nvView)).getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /** The fragment the home screen shows. */
    static Fragment shown(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * What the system's download service does: fetches each queued download with its headers, stores it, and
     * broadcasts it done; the last HTTP status.
     */
    static int completeDownloads(Context context, DownloadManager dm) throws Exception {
        ShadowDownloadManager sdm = shadowOf(dm);
        int status = 0;
        for (long id = 0; id <= sdm.getRequestCount(); id++) {
            DownloadManager.Request request = sdm.getRequest(id);
            if (request == null) continue;
            ShadowDownloadManager.ShadowRequest r = shadowOf(request);
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            for (android.util.Pair<String, String> h : r.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
            status = c.getResponseCode();
            try (InputStream in = c.getInputStream()) {
                Files.write(new File(r.getDestination().getPath()).toPath(), in.readAllBytes());
            }
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        return status;
    }
}
