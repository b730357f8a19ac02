/*
 * One shared instance serves two flows. pick() adds a headless PickFragment that carries the
 * limit, mime type and listener. The fragment opens the system chooser in onCreate and removes
 * itself when the result comes back. It then copies each returned item into the cache on a
 * background thread and posts the ImageItems to the listener on the main thread. takePicture()
 * stores the target path in currentPhotoPath before it starts the camera. The caller reads that
 * path back in its own onActivityResult, and each later call replaces it.
 */
package com.pelvonor.chatlibrary.widget.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images or videos from the device through the system picker (ACTION_GET_CONTENT), copies
 * them into the app's cache and hands them back as ImageItems with local paths; takes photos with
 * the system camera into the app's pictures folder.
 */
public class AndroidImagePicker {

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items, List<ImageItem> notImageItems);
    }

    private static final AndroidImagePicker instance = new AndroidImagePicker();
    private static final String FRAGMENT_TAG = "image_picker";
    /**
     * The fragment's onActivityResult does not check this code, so it treats any result it
     * receives as the pick.
     */
    private static final int REQUEST_PICK = 1432;

    /**
     * Only the latest photo's path is kept, and it is shared by every caller of the single
     * instance; it is null until takePicture runs.
     */
    private String currentPhotoPath;

    public static AndroidImagePicker getInstance() {
        return instance;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** Opens the system picker for up to max items of the mime type ("image/*" or "video/*"). */
    public void pick(Activity activity, int max, String mimeType, OnImagePickCompleteListener listener) {
        // The request lives only in these fields and not in fragment arguments. The cast below
        // throws ClassCastException for an activity that is not a FragmentActivity.
        PickFragment fragment = new PickFragment();
        fragment.max = max;
        fragment.mimeType = mimeType;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
    }

    /** Opens the camera; the photo is at getCurrentPhotoPath() when requestCode comes back RESULT_OK. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        currentPhotoPath = photo.getAbsolutePath();
        // The authority is the package name plus .fileprovider. It must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Lets the device's gallery see a new photo. */
    public static void galleryAddPic(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Holds one pick request: starts the picker and receives its result. */
    public static class PickFragment extends Fragment {
        int max;
        String mimeType;
        OnImagePickCompleteListener listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only pick() sets listener, so a fragment that the fragment manager restores on its
            // own has it null.
            if (listener == null) {
                // Re-created after the process died: the request is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // EXTRA_ALLOW_MULTIPLE is only a hint and is false when max is 1. The picker may still
            // return more items, so onActivityResult trims them to max.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The fragment removes itself first, whatever the result, so a cancelled pick leaves
            // no fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<Uri> uris = new ArrayList<>();
            // A cancelled or empty result leaves uris empty. The listener is still called, with
            // two empty lists.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A multiple selection comes back as ClipData and a single one may come only
                // through getData, so ClipData is checked first.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            // The thread reads only these locals. The application context stays valid after the
            // fragment and activity are gone.
            Context context = requireContext().getApplicationContext();
            OnImagePickCompleteListener listener = this.listener;
            int max = this.max;
            new Thread(() -> {
                List<ImageItem> items = new ArrayList<>();
                // Only the first max URIs are copied: 5 picked with max 3 copies the first 3. max
                // must not be negative, or subList throws.
                for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                    ImageItem item = copy(context, uri);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // The second list is always empty here.
                new Handler(Looper.getMainLooper()).post(() -> listener.onImagePickComplete(items, new ArrayList<>()));
            }).start();
        }

        /** The picked item as a file in the cache, or null when it can't be read. */
        private static ImageItem copy(Context context, Uri uri) {
            // When the type is unknown the extension is null, and the file name gets no extension.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            String name = "pick_" + System.nanoTime() + (extension == null ? "" : "." + extension);
            File file = new File(context.getCacheDir(), name);
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // A null stream from openInputStream throws on read and is caught, so copy returns
                // null.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                return null;
            }
            // time is the moment of the copy.
            return new ImageItem(file.getAbsolutePath(), name, System.currentTimeMillis());
        }
    }
}
