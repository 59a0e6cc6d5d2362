/*
 * Picks up the size of a file and turns a picked image's document uri into a file path. The
 * document id is looked up in the external images table of the media store through the activity
 * singleton's content resolver.
 */
package com.brariza.imagink;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class AndroidImagePicker
{

    public AndroidImagePicker()
    {
        System.out.println("New AndroidImagePicker");
    }

    public long getFileSize(String filename)
    {
        File file = new File(filename);
        // File.length returns 0 for a path that does not exist.
        return file.length();
    }

    public String getPath(Uri uri)
    {
        // The id must contain a colon; the part after the first colon is used as the media row id,
        // so "prefix:42" queries _ID 42.
        String id = DocumentsContract.getDocumentId(uri);
        String[] column = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = AndroidActivity.getSingleton().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, selection, new String[] {id.split(":")[1]}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);
        String filePath = "";
        // The path stays empty when no image row has that id.
        if (cursor.moveToFirst())
        {
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        System.out.println("HOHO : " + filePath);

        return filePath;
    }

}
