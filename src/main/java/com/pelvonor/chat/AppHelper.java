package com.pelvonor.chat;

import android.app.Activity;

import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;

import java.io.File;

/**
 * Entry points to the image picker, and the folder for video work files.
 */
public class AppHelper {

    /** Up to max photos; the two flags of the older picker (camera item, crop) are not offered. */
    public static void pickPhotos(Activity activity, int max, boolean showCamera, boolean crop,
                                  AndroidImagePicker.OnImagePickCompleteListener listener) {
        AndroidImagePicker.getInstance().pick(activity, max, "image/*", listener);
    }

    public static void pickVideos(Activity activity, int max, boolean showCamera, boolean crop,
                                  AndroidImagePicker.OnImagePickCompleteListener listener) {
        AndroidImagePicker.getInstance().pick(activity, max, "video/*", listener);
    }

    public static String getLBVideoCachePathDir() {
        File dir = new File(MyApplication.applicationContext.getCacheDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
