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

    /** What the manifest's FirebaseInitProvider does on a device (Robolectric starts no providers). */
    @Before
    public void startFirebase() {
        if (FirebaseApp.getApps(org.robolectric.RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}
