package com.pelvonor.chat.utils.imagepreview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.draggable.library.extension.EmojiImagesViewerActivity;

import java.util.ArrayList;

/** Opens images full screen in the image viewer. */
public class ImagePreviewUtils {
    public static final ImagePreviewUtils preview = new ImagePreviewUtils();

    public static ImagePreviewUtils getPreview() {
        return preview;
    }

    /** An emoji (stored name or URL) from a chat message; nothing without one. */
    public void previewEmoji(Context context, View thumbnail, String filename) {
        if (!TextUtils.isEmpty(filename)) {
            EmojiImagesViewerActivity.Companion.start(context, filename);
        }
    }

    /** The image at index of a list of images. */
    public void previewMulti(FragmentActivity activity, ArrayList<ImageView> views, ArrayList<String> urls, int index) {
        if (index >= 0 && index < urls.size()) {
            EmojiImagesViewerActivity.Companion.start(activity, urls.get(index));
        }
    }
}
