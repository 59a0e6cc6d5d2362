package com.brariza.imagink;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays the phone's home screen under Robolectric. Android creates the application from
 * the manifest, then this taps the app's icon (the launch intent that the package manager gives for
 * the package), leaves the app and comes back, presses back and closes it. The app's log is
 * printed as it runs. Run it with: mvn -q test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen
{
    @Test
    public void launchApp()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[HomeScreen] Launching " + launch.getComponent().flattenToShortString());
        ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class, launch).setup();

        System.out.println("[HomeScreen] Leaving the app and coming back");
        controller.pause().stop().restart().start().resume();

        System.out.println("[HomeScreen] Pressing back");
        controller.get().onBackPressed();

        System.out.println("[HomeScreen] Closing the app");
        controller.pause().stop().destroy();
    }
}
