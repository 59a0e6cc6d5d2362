/*
 * Starts AndroidActivity under Robolectric and checks, through the captured output and
 * Robolectric's shadows, what the main screen does: the first native call with the device's build
 * values, which permissions it asks for, the full-screen flags it keeps putting back, and the
 * order in which lifecycle events reach the native side.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class MainScreenTest extends AppTest
{
    /**
     * The tests compare the decor view's visibility with exactly this value, so one missing or
     * extra flag fails them.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * assertArrayEquals compares element by element, so the activity must ask in this order.
     */
    private static final String[] SIX = {
        permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION, permission.BLUETOOTH,
        permission.BLUETOOTH_ADMIN, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE
    };

    @Test
    public void startReachesNativeAndGoesFullScreen()
    {
        AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();

        // Model, product, manufacturer twice, release and SDK level, then whether
        // FEATURE_BLUETOOTH_LE is present, which is false here because this test declares no such
        // feature.
        assertTrue(output().contains("[RepaperStudio] jInitialize " + Build.MODEL + " " + Build.PRODUCT + " "
            + Build.MANUFACTURER + " " + Build.MANUFACTURER + " " + Build.VERSION.RELEASE + " "
            + Build.VERSION.SDK_INT + " false"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without BLE only the two storage permissions are asked for, under request code 1, the
        // code PermissionsTest expects the activity to answer for.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE},
            request.requestedPermissions);
        assertTrue(AndroidActivity.s_mMs.isConnected());
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void withBleAllSixPermissionsAreAskedAndNoneOnceGranted()
    {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        // The flag that ends the first native line now reads true.
        assertTrue(output().contains(" true\n"));
        assertArrayEquals(SIX, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Grants are held by the application, so they still count for the activity built next,
        // which must then ask for nothing at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SIX);
        activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void lifecycleReachesNativeAndBackDoesNotFinish()
    {
        ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        AndroidActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();

        // Clearing the flags and then regaining focus, or reporting a visibility change, must each
        // put the full set back.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        controller.pause().stop().restart().start().resume();
        activity.onBackPressed();
        // Back is expected to leave the activity running rather than finish it.
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();

        String out = output();
        // Each search starts where the previous match was found, so the events must appear in this
        // order; if the stop line is missing, stop is -1, which is not above resume, and the check
        // fails.
        int resume = out.indexOf("[RepaperStudio] jHandleOnResume");
        int stop = out.indexOf("[RepaperStudio] jHandleOnStop", resume);
        int restart = out.indexOf("[RepaperStudio] jHandleOnRestart", stop);
        int destroy = out.indexOf("[RepaperStudio] jHandleOnDestroy", restart);
        assertTrue(resume >= 0 && stop > resume && restart > stop && destroy > restart);
    }
}
