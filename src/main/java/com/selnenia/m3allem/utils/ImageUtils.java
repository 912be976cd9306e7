package com.selnenia.m3allem.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for the pictures that the camera takes or the gallery gives, before they are uploaded.
 */
public class ImageUtils {

    /**
     * decodeFile halves the picture until a side would drop below this many pixels.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * A new, not yet existing file in the app's cache folder (the external one when there is one,
     * so that a camera app can write into it).
     */
    public static File generateTempFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "capture_" + System.nanoTime() + ".jpg");
    }

    /**
     * The file path behind a file or content uri. A content uri with no file path in the media
     * store has its content copied into a new cache file, whose path is returned.
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(column);
                String path = index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
                if (path != null) {
                    return path;
                }
            } finally {
                cursor.close();
            }
        }
        File file = generateTempFile(context);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No content for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The picture at path, read at a power-of-two fraction of its size so that its sides stay
     * near MAX_SIZE; null when the file is no picture.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int scale = 1;
        while (bounds.outWidth / (scale * 2) >= MAX_SIZE && bounds.outHeight / (scale * 2) >= MAX_SIZE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into a new cache file and returns that file's path.
     */
    public static String generateNewCameraCaptureFile(Context context, Bitmap bitmap) throws IOException {
        File file = generateTempFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
