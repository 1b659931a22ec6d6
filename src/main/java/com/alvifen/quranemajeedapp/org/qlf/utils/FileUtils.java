/*
 * Shares a bitmap by saving it as a PNG in the app's external cache directory and sending a
 * FileProvider content URI through a share chooser. shareImage first deletes the plain files
 * already in that directory and then writes the new one, so only the latest shared image remains.
 * Any failure on this path ends in an error toast.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes only when createNewFile created the file; if a file of that name already exists it is
     * returned unchanged. The quality argument 0 has no effect on lossless PNG. deleteOnExit marks
     * the file for removal on normal JVM exit.
     */
    public static File bitmapToCacheFile(Bitmap bitmap, File dirToSave, String fileName) throws IOException {
        File file = new File(dirToSave, fileName);
        if (file.createNewFile()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
        }

        file.deleteOnExit();
        return file;
    }

    /**
     * Deletes only plain files at the top level; subdirectories and their contents stay.
     */
    private static void cleanCache(File dirToSave) {
        File[] files = dirToSave.listFiles();
        for (File file : files) {
            if (!file.isDirectory())
                file.delete();
        }
    }

    public static void shareImage(final Context context, Bitmap bitmap, String filename) {
        try {
            File imagePath = context.getExternalCacheDir();
            cleanCache(imagePath);
            File file = bitmapToCacheFile(bitmap, imagePath, filename + ".png");

            // The authority must match a FileProvider declared for the app as package name plus
            // ".provider", and that provider must cover the cache path; otherwise getUriForFile
            // throws and the error toast is shown.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share with"));
        } catch (Exception ex) {
            Toast.makeText(context, "An error occured while sharing ayah as image.", Toast.LENGTH_SHORT).show();
        }
    }
}
