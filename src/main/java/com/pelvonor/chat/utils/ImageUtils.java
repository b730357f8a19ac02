package com.pelvonor.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Saving and shrinking pictures before upload.
 */
public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /** Writes the bitmap as a JPEG; false when it could not be written. */
    public static boolean storeImage(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scales the picture down to at most 1280 px a side and writes it as a JPEG into outDir, then
     * hands on the new path, or the source path when it can't be read.
     */
    public static void compressLubanImage(String src, String outDir, boolean deleteSource, Function1<String, Unit> callback) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        String out = new File(outDir, "compressed_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        if (storeImage(bitmap, out)) {
            if (deleteSource) {
                new File(src).delete();
            }
            callback.invoke(out);
        } else {
            callback.invoke(src);
        }
    }
}
