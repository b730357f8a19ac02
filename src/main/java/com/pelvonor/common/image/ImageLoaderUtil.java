package com.pelvonor.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/** Loads images with Glide. */
public class ImageLoaderUtil {
    private static final ImageLoaderUtil instance = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return instance;
    }

    /** Blocks until the image is decoded: call it off the main thread. Throws when it can't load. */
    public Bitmap loadImageSync(Context context, ImageLoader request) throws Exception {
        return Glide.with(context).asBitmap().load(request.getUrl()).submit().get();
    }
}
