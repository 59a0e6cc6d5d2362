package com.brariza.imagink;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a test in the app as Robolectric starts it from the manifest, and captures System.out, where
 * the app, the native library and the Intercom stand-in write what reached them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void captureOutput()
    {
        console = System.out;
        System.setOut(new PrintStream(captured, true));
    }

    @After
    public void restoreOutput()
    {
        System.setOut(console);
    }

    protected String output()
    {
        return captured.toString();
    }
}
