/*
 * Checks AndroidActivity's media scanning and AndroidImagePicker's path and size lookups. The scan
 * tests call scanForFile, then act as the media scanner by calling the static s_mMsCallback
 * directly, and read the jHandleMediaScannerResult lines this produces. The picker tests answer
 * MediaStore queries from ImageRows and measure a real temporary file.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MediaTest extends AppTest
{
    /** Plays the phone's MediaStore: its images table holds the one row with _id 12. */
    public static class ImageRows extends ContentProvider
    {
        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // The cursor takes the caller's projection as its columns, and addRow needs exactly
            // one value per column, so a match expects a one-column projection.
            MatrixCursor rows = new MatrixCursor(projection);
            // Any other selection or id gets an empty cursor, which is how the 13 lookup below
            // finds nothing.
            if (selection.equals(MediaStore.Images.Media._ID + "=?") && selectionArgs[0].equals("12")) {
                rows.addRow(new Object[] {"/sdcard/DCIM/a.png"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    @Before
    public void startMainScreen()
    {
        // The scan tests call the activity's static scanner fields, which are expected to be set
        // once the activity has started.
        Robolectric.buildActivity(AndroidActivity.class).setup();
    }

    @Test
    public void scanReportsTheCallsCodeOnceThenNone()
    {
        Uri media = Uri.parse("content://media/external/images/media/5");
        // 7 is the code that must come back in the first result line.
        AndroidActivity.scanForFile("/sdcard/a.png", "SAVE", 7);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/a.png"));

        // As the media scanner calls back, then a late second result.
        AndroidActivity.s_mMsCallback.onScanCompleted("/sdcard/a.png", media);
        // The first callback reports code 7 and the second -1, so the code is used once and then
        // cleared; with a uri the second number is -1.
        AndroidActivity.s_mMsCallback.onScanCompleted("/sdcard/a.png", media);
        assertTrue(output().contains("[RepaperStudio] jHandleMediaScannerResult 7 -1 /sdcard/a.png " + media + "\n"
            + "[RepaperStudio] jHandleMediaScannerResult -1 -1 /sdcard/a.png " + media + "\n"));
    }

    @Test
    public void scanThatIndexesNothingReportsCanceledAndClearsTheCode()
    {
        AndroidActivity.scanForFile("/sdcard/a.txt", "SAVE", 7);

        // The media scanner calls back with no uri for a file that it cannot index.
        AndroidActivity.s_mMsCallback.onScanCompleted("/sdcard/a.txt", null);
        AndroidActivity.s_mMsCallback.onScanCompleted("/sdcard/a.txt", null);
        // With a null uri the second number is 0 and the uri prints as nothing, which leaves a
        // space before each line end.
        assertTrue(output().contains("[RepaperStudio] jHandleMediaScannerResult 7 0 /sdcard/a.txt \n"
            + "[RepaperStudio] jHandleMediaScannerResult -1 0 /sdcard/a.txt \n"));
    }

    @Test
    public void pickedImageGivesItsPathOrEmptyWhenNoRowMatches()
    {
        Robolectric.setupContentProvider(ImageRows.class, MediaStore.AUTHORITY);
        String documents = "com.android.providers.media.documents";
        AndroidImagePicker picker = new AndroidImagePicker();

        // The document id image:12 must become a query for _id 12 in the images table, and a miss
        // gives an empty string rather than null.
        assertEquals("/sdcard/DCIM/a.png", picker.getPath(DocumentsContract.buildDocumentUri(documents, "image:12")));
        assertEquals("", picker.getPath(DocumentsContract.buildDocumentUri(documents, "image:13")));
    }

    @Test
    public void fileSizeIsTheFilesLengthOrZeroWhenMissing() throws IOException
    {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        AndroidImagePicker picker = new AndroidImagePicker();

        // Five bytes written give 5; once the file is deleted the size is 0 rather than an error.
        assertEquals(5, picker.getFileSize(file.getPath()));
        file.delete();
        assertEquals(0, picker.getFileSize(file.getPath()));
    }
}
