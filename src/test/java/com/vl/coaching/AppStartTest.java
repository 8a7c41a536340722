package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.vl.coaching.login.InsertTenantIdFragment;
import com.vl.coaching.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Starts the app as the launcher does: the launcher intent of the package, its activity-alias
 * resolved to the target activity, App.onCreate first, the replacement server up. Also the
 * README's start command: it prints the first screen's visible texts and saves a PNG of it
 * (target/screenshots/start.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherOpensTheTenantIdEntry() {
        Activity activity = Harness.launch();
        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment) instanceof InsertTenantIdFragment);
        List<String> texts = Harness.visibleTexts(activity);
        System.out.println("Backend server: " + Harness.server().baseUrl());
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        for (String t : texts) System.out.println("  " + t);
        Harness.savePng(activity, "start");
        assertFalse("the first screen shows no text", texts.isEmpty());
    }
}
