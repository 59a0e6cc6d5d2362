/*
 * Application entry point: once the superclass is set up, it loads the native library and starts
 * the Intercom client with its launcher and in-app messages hidden. It also has a static helper
 * that estimates the free heap in megabytes.
 */
package com.brariza.imagink;

import io.intercom.android.sdk.Intercom;

import org.qtproject.qt5.android.bindings.QtApplication;

public class AndroidApplication extends QtApplication
{
    @Override
    public void onCreate()
    {   super.onCreate();
        // Application.onCreate runs before any activity is created, so the native methods of
        // AndroidActivity are bound before they are called.
        System.loadLibrary("RepaperStudio");

        System.out.println("[Intercom] Initializing Intercom API...");

        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");

        // Hidden at startup; IntercomManager.setLauncherVisible and setInAppMessagesVisible can
        // show them later.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        
        System.out.println("[Intercom] Intercom API initialized");
    }

    static long getAvailableMemory()
    {
        Runtime runtime = Runtime.getRuntime();
        long mb = 1048576; //1024*1024
        long used = (runtime.totalMemory() - runtime.freeMemory()) / mb;
        // Whole megabytes: total 64, free 16 and max 256 give used 48 and available 208; each
        // division truncates on its own.
        long available = (runtime.maxMemory() / mb) - used;

        System.out.println("available memory : " + available);

        return available;
    }
}
