/*
 * Starts the application under Robolectric, then checks the lines its Intercom setup prints and
 * the range of the available-memory figure.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Robolectric builds the application only on the first getApplication() call, which comes after
 * AppTest has redirected System.out, so the startup lines land in output().
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest extends AppTest
{
    @Test
    public void startLoadsNativeLibraryAndHidesIntercom()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);

        assertTrue(output().contains("initialize apiKey=YOUR_INTERCOM_API_KEY appId=YOUR_INTERCOM_APP_ID"));
        assertTrue(output().contains("setLauncherVisibility GONE"));
        assertTrue(output().contains("setInAppMessageVisibility GONE"));
        assertTrue(output().contains("[Intercom] Intercom API initialized"));
    }

    @Test
    public void availableMemoryIsMaxHeapLessUsedInWholeMegabytes()
    {
        // Integer division drops the remainder, so a 268435456-byte heap gives 256 and the figure
        // must then be 1 to 255.
        long maxMegabytes = Runtime.getRuntime().maxMemory() / 1048576;
        long available = AndroidApplication.getAvailableMemory();
        assertTrue(available > 0 && available < maxMegabytes);
    }
}
