/*
 * Checks AndroidActivityViewController's static helpers against a started main screen: the share
 * chooser it builds from a uri and the export signature, finishing the activity, and the location
 * checks. Robolectric's package and location managers play the installed apps and the enabled
 * providers.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Parcelable;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPackageManager;

public class ViewControllerTest extends AppTest
{
    private static final String URI = "content://com.brariza.imagink.files/creations/a.png";

    private AndroidActivity activity;

    @Before
    public void startMainScreen()
    {
        activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    }

    /**
     * Adds an activity named packageName + ".Send" that accepts ACTION_SEND for any type, so a
     * package manager query for send targets finds it.
     */
    private void installSendActivity(String packageName)
    {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Send");
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, IntentFilter.create(Intent.ACTION_SEND, "*/*"));
    }

    @Test
    public void shareChooserSendsUriWithSignatureAndListsGmailAndDriveFirst()
    {
        AndroidActivityViewController.setExportSignature("Made with Imagink");
        Intent chooser = AndroidActivityViewController.createShareIntentChooser("a.png", URI);
        // With no such targets the initial-intents extra must still be present, as an empty array,
        // or the length call would fail.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        installSendActivity("com.google.android.gm");
        installSendActivity("com.google.android.apps.docs");
        // Built again after the installs, so the new chooser sees both targets.
        chooser = AndroidActivityViewController.createShareIntentChooser("a.png", URI);

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra must equal the uri that createUriFromString makes from the same string.
        assertEquals(AndroidActivityViewController.createUriFromString(URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The signature set above must end the shared text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Made with Imagink"));
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Each of the two installed packages gets its own targeted intent, in this order, carrying
        // the same signature text.
        assertEquals(2, initial.length);
        assertEquals("com.google.android.gm", ((Intent) initial[0]).getPackage());
        assertTrue(((Intent) initial[0]).getStringExtra(Intent.EXTRA_TEXT).endsWith("Made with Imagink"));
        assertEquals("com.google.android.apps.docs", ((Intent) initial[1]).getPackage());
    }

    @Test
    public void finishActivityFinishesTheMainScreen()
    {
        // The static call must reach the activity started in the @Before method.
        AndroidActivity.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsIsOnWhileAnyProviderIsAndTheIntentOpensLocationSettings()
    {
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off the check is false; turning on the network provider alone makes
        // it true.
        assertFalse(AndroidActivityViewController.isGPSEnabled());

        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(AndroidActivityViewController.isGPSEnabled());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AndroidActivityViewController.createGPSActivationIntent().getAction());
    }
}
