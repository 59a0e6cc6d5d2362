/*
 * Hosts the Qt app as an Android activity and forwards Android lifecycle and system events to
 * native code through static native methods. In onCreate it sends the device description to
 * jInitialize, requests any missing permissions, sets up a shared media scanner, switches to
 * immersive fullscreen and keeps the screen on. Lifecycle callbacks and permission results go to
 * matching jHandle* methods. scanForFile keeps its request code in static state, and the scan
 * callback reads that state and then resets it. The static m_instance is set by the constructor
 * and is what static helpers here and in other classes use to reach the activity.
 */
package com.brariza.imagink;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import org.qtproject.qt5.android.bindings.QtActivity;

/**
 * Static members are shared across activity instances, so a recreated activity inherits the
 * scanner connection and the pending scan state.
 */
public class AndroidActivity extends QtActivity
{
    //Singleton accessor
    private static AndroidActivity m_instance;
    /**
     * Request code of the latest scanForFile call, or -1 when none is pending; a second
     * scanForFile before the first completes overwrites it, so both results carry the newer code.
     */
    private static int m_requestCode;
    private static String m_requestCodeName;

    //Media scanner to notify Android when a new media file is saved.
    public static MediaScannerConnection s_mMs;
    /**
     * Passed to every scanFile call; onCreate replaces it with a new instance each time.
     */
    public static MediaScannerCallbackListener s_mMsCallback;

    //Error constants
    private static final int ERROR_PERMISSIONS_NOT_GRANTED = 0;
    private static final int ERROR_PERMISSIONS_REQUEST_FAILED = 1;

    //Permission related constants
    private static final int PERMISSION_REQUEST_ACCESS_MULTIPLE = 1;


    /**
     * Each construction replaces the singleton and clears any pending scan code, so getSingleton
     * returns the most recently constructed activity.
     */
    public AndroidActivity()
    {
        System.out.println("[AndroidActivity] New AndroidActivity");
        m_instance = this;
        m_requestCode = -1;
        m_requestCodeName = "NONE";
    }

    /**
     * Immersive sticky fullscreen: content is laid out behind the status and navigation bars, both
     * bars are hidden, and a swipe shows them only briefly. Called from onCreate, on focus gain
     * and by VisibilityListener.
     */
    public void setVisibilityOptions()
    {
        int options;

        options  = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        options |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        options |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        options |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        options |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        options |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(options);
    }

    /**
     * Returns null until the first AndroidActivity has been constructed.
     */
    public static AndroidActivity getSingleton()
    {
        return m_instance;
    }

    /**
     * Implemented in the native library loaded by AndroidApplication; onCreate calls it once per
     * activity creation.
     */
    public static native void jInitialize(
        String deviceModel,
        String deviceProduct,
        String deviceManufacturer,
        String deviceManufacturerCode,
        String osVersionName,
        int osVersionCode,
        boolean hasBLESupport
    );

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        System.out.println("[AndroidActivity] onCreate call");
        super.onCreate(savedInstanceState);

        // Checked before jInitialize because both the native report and the permission list below
        // depend on it.
        boolean hasBLESupport = checkSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        jInitialize(
            Build.MODEL,
            Build.PRODUCT,
            Build.MANUFACTURER,
            Build.MANUFACTURER,
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            hasBLESupport
        );

        //Request BLE and location permissions as well if the device has BLE support.
        String permissions[];

        // With BLE the list holds six permissions; without it, only the two external storage
        // permissions.
        if (hasBLESupport == true) {
            permissions = new String[]
            {   
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        else {
           // Devices without BLE ask only for the storage permissions.
           permissions = new String[]
            {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        /* Only ask for permissions that were not granted yet */
        if (checkPermissionList(permissions) == true)
        {   
             /* Request permissions */
            if (requestPermissionList(permissions, PERMISSION_REQUEST_ACCESS_MULTIPLE) == false)
            {
                // requestPermissionList returns false only for a non-positive request code or an
                // empty list; that refusal is reported to native code with this method name as its
                // source.
                jHandleOnError("AndroidActivity::onCreate", ERROR_PERMISSIONS_REQUEST_FAILED);
            }
        }
                
        /* Initialize the media scanner once: it is bound to the application context, so a
           recreated activity keeps using the same connection */
        if (s_mMs == null) {
            // With no client, scanner events arrive only through the listener passed to each
            // scanFile call.
            s_mMs = new MediaScannerConnection(this.getApplicationContext(), /*client*/ null);
            s_mMs.connect();
        }
        // Created on every onCreate, even when the connection above is reused.
        s_mMsCallback = new MediaScannerCallbackListener();


        /* Set the system visibility options */
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new VisibilityListener());
        // Applied once here; the listener registered just above applies the options again whenever
        // the system clears the fullscreen bit.
        setVisibilityOptions();

        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override 
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Applies the options again each time the window gets focus back, for example after a
        // dialog or another app had it.
        if (hasFocus) setVisibilityOptions();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Each lifecycle hook runs the superclass handler first, then notifies native code.
        jHandleOnStop();
        System.out.println("[AndroidActivity] on Stop call");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        jHandleOnRestart();
        System.out.println("[AndroidActivity] on Restart call");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        jHandleOnResume();
        System.out.println("[AndroidActivity] on Resume call");
    }

    @Override 
    public void onDestroy()
    {
        super.onDestroy();
        jHandleOnDestroy();
        System.out.println("[AndroidActivity] on Destroy call");
    }

    @Override
    public void onBackPressed()
    {
        // The superclass is not called, so the back key does not close the activity;
        // finishActivity is the way shown here to close it.
        System.out.println("[AndroidActivity] on BackPressed call");
    }

    public static native void jHandleOnCreate();
    public static native void jHandleOnResume();
    public static native void jHandleOnRestart();
    public static native void jHandleOnStop();
    public static native void jHandleOnDestroy();
    public static native void jHandleRequestPermissionResult(String[] permissions, int[] grantResults);
    public static native void jHandleCheckSystemFeature(String feature, boolean supported);
    public static native void jHandleOnError(String source, int errno);
    public static native void jHandleActivityResult(int requestCode, int resultCode, Intent data);
    public static native void jHandleMediaScannerResult(int requestCode, int resultCode, String path, String mediaPath);


    /**
     * Uses the singleton, so it throws NullPointerException if no activity has been constructed.
     */
    public static void finishActivity() { m_instance.finish(); }

    /**
     * Requires onCreate to have run so s_mMs and s_mMsCallback exist. Example: scanForFile(path,
     * name, 7) stores 7, and when the scan completes, onScanCompleted reports 7 with RESULT_OK and
     * the content uri, then resets the code to -1.
     */
    public static void scanForFile(String path, String requestCodeName, int requestCode)
    {
        System.out.println("[AndroidActivityViewController] scanForFile : ");
        System.out.println(path);
        m_requestCodeName = requestCodeName;
        m_requestCode = requestCode;
        s_mMs.scanFile(m_instance, new String[] { path }, null, s_mMsCallback);
    }

    /******************************************************************************************
    ******************* Permission methods **** ***********************************************
    *******************************************************************************************/
    //Returns true if any of the given permissions is not granted yet
    public boolean checkPermissionList(String[] permissionList)
    {
        // An empty list leaves this false, so no request is made.
        boolean permissionRequestRequired = false;

        /* Only ask for permissions that were not granted yet */
        for (String permission : permissionList) {

            System.out.println("[AndroidActivity] Check permission for " + permission);

            // The loop does not stop at the first missing permission, so every permission is
            // checked and logged.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {

                /* Request permissions */
                permissionRequestRequired = true;
            }
        }

        return permissionRequestRequired;
    }

    //Ask for the given permission.
    public boolean requestPermissionList(String[] permissionList, int requestCode)
    {
        boolean ret = false;

        //requestCode must be positive and the list not empty
        if (requestCode > 0 && permissionList.length != 0) {
            ret = true;

            // The request is asynchronous: true only means it was sent, and the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionList, requestCode);
        }

        return ret;
    }

    //Check if the given system feature exists on the Android device.
    public boolean checkSystemFeature(String feature)
    {
        return getPackageManager().hasSystemFeature(feature);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the onCreate request is forwarded; results for other codes go to the superclass
        // alone.
        if (requestCode == PERMISSION_REQUEST_ACCESS_MULTIPLE) {
            jHandleRequestPermissionResult(permissions, grantResults);
        }
    }
    /******************************************************************************************
    ******************* End Permission methods **** *******************************************
    *******************************************************************************************/

    /* Define the media scanner callback */
    public class MediaScannerCallbackListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri)
        {
            // Reports the stored code, with RESULT_CANCELED and an empty media path when the file
            // could not be indexed (no uri), then clears the pending state for the next scan.
            jHandleMediaScannerResult(m_requestCode, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                path, uri == null ? "" : uri.toString());
            // The reset happens after the native call, so native code sees the code stored by the
            // latest scanForFile.
            m_requestCode = -1;
            m_requestCodeName = "NONE";
        }
    }

    /**
     * Keeps immersive mode in place when the system shows the bars, for example after the keyboard
     * or a system dialog.
     */
    public class VisibilityListener implements View.OnSystemUiVisibilityChangeListener
    {
        @Override
        public void onSystemUiVisibilityChange(int visibility)
        {
            // Example: a visibility of 0 means the status bar was shown, so the options are
            // applied again. Once they are applied, the fullscreen bit is set, and this check then
            // does nothing, which stops the change from looping.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                setVisibilityOptions();
            }
        }
    }

}
