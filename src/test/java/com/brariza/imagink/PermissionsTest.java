/*
 * Checks AndroidActivity's permission helpers on a started main screen: which request codes pass
 * answers on to the native side, what checkPermissionList returns while permissions are missing,
 * and when requestPermissionList actually asks.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PermissionsTest extends AppTest
{
    private static final String[] CAMERA_AND_AUDIO = {permission.CAMERA, permission.RECORD_AUDIO};

    private AndroidActivity activity;

    @Before
    public void startMainScreen()
    {
        activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    }

    @Test
    public void answersReachNativeForTheActivitysOwnRequestCodeOnly()
    {
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Code 2 is not the activity's own code 1, so this answer must not reach the native side.
        activity.onRequestPermissionsResult(2, CAMERA_AND_AUDIO, results);
        assertFalse(output().contains("jHandleRequestPermissionResult"));

        activity.onRequestPermissionsResult(1, CAMERA_AND_AUDIO, results);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, giving "0 -1" after the names.
        assertTrue(output().contains("[RepaperStudio] jHandleRequestPermissionResult "
            + permission.CAMERA + " " + permission.RECORD_AUDIO + " 0 -1"));
    }

    @Test
    public void checkIsTrueWhileAnyPermissionIsMissing()
    {
        // True means at least one is missing: granting only CAMERA still leaves RECORD_AUDIO, so
        // it stays true.
        assertTrue(activity.checkPermissionList(CAMERA_AND_AUDIO));
        shadowOf(activity.getApplication()).grantPermissions(permission.CAMERA);
        assertTrue(activity.checkPermissionList(CAMERA_AND_AUDIO));
        shadowOf(activity.getApplication()).grantPermissions(permission.RECORD_AUDIO);
        assertFalse(activity.checkPermissionList(CAMERA_AND_AUDIO));
    }

    @Test
    public void requestIsIssuedOnlyForAPositiveCodeAndANonEmptyList()
    {
        assertFalse(activity.requestPermissionList(new String[0], 5));
        // An empty list or a code of 0 issues no request, so the last request is still the one
        // from start-up, with code 1.
        assertFalse(activity.requestPermissionList(CAMERA_AND_AUDIO, 0));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        assertTrue(activity.requestPermissionList(CAMERA_AND_AUDIO, 5));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
