package com.js.uangcash;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.js.uangcash.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTest {
    @Test
    public void splashToTabs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("STARTED " + started[0]);
    }
}
