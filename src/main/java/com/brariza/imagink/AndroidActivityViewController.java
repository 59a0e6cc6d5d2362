/*
 * Static helpers that build intents and read settings for the host app: a location-services check,
 * a location settings intent, URI parsing and a share chooser for one file. The chooser sends the
 * file as a stream with the text set through setExportSignature. When matching apps are installed,
 * the chooser also gets targeted intents for two specific packages. setExportSignature must run
 * before sharing, because the share text reads the shared static field at call time.
 */
package com.brariza.imagink;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers called from native code. isGPSEnabled and createShareIntentChooser go through the
 * AndroidActivity singleton, so an activity must exist.
 */
public class AndroidActivityViewController
{
    /**
     * If setExportSignature was never called, string concatenation puts the text "null" into the
     * share body.
     */
    private static String m_exportSignature;

    public static void setExportSignature(String signature)
    {
        m_exportSignature = signature;
    }

    public static boolean isGPSEnabled()
    {
        String provider = Settings.Secure.getString(AndroidActivity.getSingleton().getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Any non-empty provider list counts as enabled, even if GPS is not among the providers; a
        // null or empty value means location is off.
        return provider != null && !provider.equals("");
    }

    public static Intent createGPSActivationIntent()
    {
        // Only builds the intent to open the location settings screen; the caller must start it.
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static Uri createUriFromString(String path)
    {
        return Uri.parse(path);
    }

    public static Intent createShareIntentChooser(String fileName, String filePath)
    {
        System.out.println("[AndroidActivityViewController] createShareIntentChooser.");
        System.out.println("[AndroidActivityViewController] Creating exporter for path " + filePath);
        Context ctx = AndroidActivity.getSingleton().getApplicationContext();
        ClipData clipdata = ClipData.newUri(ctx.getContentResolver(), "toto", Uri.parse(filePath));
        System.out.println("[AndroidActivityViewController] Export path uri " + filePath);

        Intent exportIntent = new Intent();
        // The grant flags let whichever app receives the intent read and write the shared uri.
        exportIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        exportIntent.setAction(Intent.ACTION_SEND);
        // The wildcard MIME type lets any app that handles ACTION_SEND with a stream show up in
        // the chooser.
        exportIntent.setType("*/*");
        exportIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
        exportIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        exportIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        exportIntent.putExtra(Intent.EXTRA_TEXT, "\n\n " + m_exportSignature);

        Intent chooserIntent = Intent.createChooser(exportIntent, "Share this creation with");

        //If gmail or Google drive are available, customize them.
        Intent cIntent = new Intent();
        // This intent is never started; it only serves to ask the package manager which apps can
        // receive the stream.
        cIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cIntent.setAction(Intent.ACTION_SEND);
        cIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
        cIntent.setType("*/*");

        List<ResolveInfo> resInfo = ctx.getPackageManager().queryIntentActivities(cIntent, 0);

        List<String> availablePackages = new ArrayList<String>();
        List<Intent> customIntents = new ArrayList<Intent>();

        for (ResolveInfo info : resInfo) {
            // Package names are lowercased before the contains checks below compare them with
            // lowercase names.
            availablePackages.add(info.activityInfo.packageName.toLowerCase());
        }

        //Add Gmail intent
        if (availablePackages.contains("com.google.android.gm")) {
            // The targeted intent repeats the email extras and signature text of the general
            // intent, pinned to one package.
            System.out.println("[AndroidActivityViewController] Customize Gmail intent.");
            Intent gmailIntent = new Intent();
            gmailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            gmailIntent.setAction(Intent.ACTION_SEND);
            gmailIntent.setType("*/*");
            gmailIntent.setPackage("com.google.android.gm");
            gmailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
            gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
            gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            gmailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n " + m_exportSignature);

            customIntents.add(gmailIntent);
        }

        //Add Drive intent
        if (availablePackages.contains("com.google.android.apps.docs")) {
            // This targeted intent carries only the stream, with no subject or text.
            System.out.println("[AndroidActivityViewController] Customize Google Drive intent.");
            Intent driveIntent = new Intent();
            driveIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            driveIntent.setAction(Intent.ACTION_SEND);
            driveIntent.setType("*/*");
            driveIntent.setPackage("com.google.android.apps.docs");
            driveIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));

            customIntents.add(driveIntent);
        }

        // convert customIntents to array
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, customIntents.toArray(new Parcelable[customIntents.size()]));

        return chooserIntent;
    }
}
