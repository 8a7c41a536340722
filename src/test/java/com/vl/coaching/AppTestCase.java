package com.vl.coaching;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the tests that run the app: the replacement server is up and the app's base URL points
 * at it before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    @BeforeClass
    public static void startServer() {
        Harness.server();
    }

    /**
     * What a device's host does before the app starts: the application info names the app's main
     * process (Robolectric leaves it null), so WorkManager, started by the app's Configuration.Provider,
     * knows it runs there.
     */
    @Before
    public void nameTheMainProcess() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
    }

    /** What the manifest's FirebaseInitProvider does on a device (Robolectric starts no providers). */
    @Before
    public void startFirebase() {
        if (FirebaseApp.getApps(org.robolectric.RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    /** What the manifest's PicassoProvider does on a device: gives Picasso.get() the app's context. */
    @Before
    public void startPicassoProvider() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.vl.ferro.com.squareup.picasso");
    }

    /**
     * Each Robolectric sandbox (e.g. one with native graphics) has its own Harness and server, while
     * the base URL setting is one per JVM: before a class's tests, it points at this sandbox's server.
     */
    @BeforeClass
    public static void pointTheAppAtThisSandboxsServer() {
        System.setProperty(com.vl.coaching.projectconfigs.Config.BASE_URL_PROPERTY, Harness.server().baseUrl());
    }

    /**
     * On a device App.onCreate runs once per process; here it runs once per test in the same JVM,
     * so what is set only once per process (by it or by WorkManager) is cleared after each test.
     */
    @org.junit.After
    public void clearOncePerProcessState() throws Exception {
        java.lang.reflect.Field f = com.ellator.videocalling.VideoCalling.class.getDeclaredField("missedCallCallback");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
    }
}
