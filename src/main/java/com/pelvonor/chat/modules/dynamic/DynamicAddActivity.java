/*
 * Lets the user compose and publish a post with text, up to nine photos or one video, a comment
 * permission and a visibility scope. Photos go from the picker into the grid adapter. A picked
 * video is checked on a worker thread for duration and size, and a cover frame is saved from it.
 * The cover and the video are then uploaded separately, and their server names are kept in
 * cover_filename and filename. On send, having both names selects the video path through a Volley
 * NormalPostRequest; otherwise photos are uploaded and posted through the shared Requester
 * request, which setVisibleShow() rebuilds whenever the visibility choice returns from
 * DynamicVisibleSetActivity.
 */
package com.pelvonor.chat.modules.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Request;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.NoScrollGridView;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.model.Video;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleAllFriendItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleChildItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleParentItem;
import com.pelvonor.chat.modules.me.VideoPlayerActivity;
import com.pelvonor.chat.modules.me.adapter.DynamicAddPhotoListAdaper;
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ImageUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;
import com.pelvonor.common.log.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Handles clicks for the back button, the send button, the add tile and the video tile through one
 * onClick switch on the view id.
 */
public class DynamicAddActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = DynamicAddActivity.class.getSimpleName();
    private View iv_add;
    private View rl_video;
    private NoScrollGridView gridView_dynamic_photo;
    private DynamicAddPhotoListAdaper myGridViewAdaper;
    /**
     * True only while the photo upload task is running, so sendPhoto() refuses a second send until
     * the upload callback clears it.
     */
    public boolean isSending = false;
    /**
     * Server name of the uploaded cover. It is set by the cover upload callback or by a request
     * code 111 result. Together with filename, both being non-empty is the test that back(),
     * send() and sendVideo() use for "a video is attached".
     */
    private String cover_filename;
    private String filename;
    /**
     * Video duration in milliseconds, read from the media metadata. It is divided by 1000 for the
     * length limits and for the duration label.
     */
    private long length;
    private ImageView iv_video_cover;
    private TextView tv_video_length;
    /**
     * Local path of the chosen video, set by the video picker or by checkFile().
     */
    private String videoPath;
    /**
     * Local path of the cover JPEG. It is set only when the stored file has a non-zero size, and
     * getFrameAtTime() uses it to decide whether to upload.
     */
    private String videoCoverPath;
    /**
     * Stays false until loadData() gets "1" back. While it is false, the add tile opens the photo
     * picker directly instead of offering a video option.
     */
    private boolean dynamic_video_is_open;

    public static final int VISIBLE_SET_REQUEST_CODE = 102;
    public static final int VISIBLE_SET_RESULT_CODE = 101;
    /**
     * Null until DynamicVisibleSetActivity first returns. It is passed back to that screen so the
     * previous choice is shown again.
     */
    private DynamicVisibleParentItem dynamicVisibleParentItem;//是否可见的信息
    /**
     * Changed only in setVisibleShow() and sent as permission[type] by both the photo and the
     * video post paths.
     */
    private String paramVisibleType = "public";//public:公开的动态  protected：部分可见   private:自己可见   disabled:部分不可见
    private StringBuffer paramVisibleIds = new StringBuffer();
    /**
     * Holds a copy of the per-item permission parameters that getVisibleStr() adds to addRequest.
     * sendVideo() builds its own map and needs the same visibility scope. The map is cleared on
     * every new choice.
     */
    private final Map<String, String> visibleParams = new HashMap<>();
    private TextView tvVisibleName, tvVisibleContent;
    private ImageView ivVisibleIcon;
    /**
     * Both limits are in whole seconds and are compared with length / 1000 using integer division.
     * For example, 4999 ms becomes 4 and is rejected, 5000 ms becomes 5 and is accepted, and
     * 300999 ms becomes 300 and is still accepted.
     */
    public static final int VIDEO_MIN_LENGTH = 5;
    public static final int VIDEO_MAX_LENGTH = 300;
    /**
     * Comment permission index 0, 1 or 2, matching the bottom sheet items. It is persisted in
     * preferences and sent as comment_permission.
     */
    private int permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_add_activity);

        // Reads the saved preference, so the last comment permission the user picked becomes the
        // default for the next post.
        permission = PreferenceManager.getInstance().getCommentPermission();
        initView();
        // The picker appends new photos to the adapter and reveals the grid once any exist. It
        // never hides the grid; updateImages() covers the empty case.
        listener = new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items, List<ImageItem> notImageItems) {
                myGridViewAdaper.addImageItems(items);
                if (myGridViewAdaper.getImageItems().size() > 0) {
                    iv_add.setVisibility(View.GONE);
                    gridView_dynamic_photo.setVisibility(View.VISIBLE);
                }
            }
        };
        MyApplication.locHelper.start();
        // Runs asynchronously, so the video option appears only after the server reply has set
        // dynamic_video_is_open.
        loadData();
        // One request object is reused until the visibility choice changes. getVisibleStr(), sendPhoto() and
        // post() all add parameters to it, so it must exist before any activity result arrives.
        addRequest = Requester.INSTANCE.post("dynamic/create", DynamicActivity.class.getName());
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.send_dynamic);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtnImg).setVisibility(View.GONE);
        findViewById(R.id.topBarRightBtnTxt).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.topBarRightBtnTxt)).setText(R.string.dynamic_send);
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        rl_video = findViewById(R.id.rl_video);
        ViewGroup.LayoutParams params = rl_video.getLayoutParams();
        // Makes the video tile a square whose side is the screen width minus 20 dp. For example, a
        // 1080 px wide screen with 20 dp equal to 60 px gives a 1020 × 1020 tile.
        params.width = params.height = (OtherUtils.getScreenWidth(this) - OtherUtils.dpToPx(20));
        rl_video.setLayoutParams(params);
        rl_video.setOnClickListener(this);
        rl_video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopMenuView.getInstance()
                        .addMenu(getString(R.string.dynamic_delete_video), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the length and both server names makes send() fall back
                                // to sendPhoto() and stops back() from treating the video as
                                // unsent content.
                                length = 0;
                                filename = null;
                                cover_filename = null;
                                iv_video_cover.setImageDrawable(null);
                                // Since length was just set to 0, this always shows "00:00".
                                tv_video_length.setText(length > 0 ? OtherUtils.getTimeStr2((int) (length / 1000)) : "00:00");
                                iv_add.setVisibility(View.VISIBLE);
                                rl_video.setVisibility(View.GONE);
                            }
                        })
                        .show(DynamicAddActivity.this);
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });
        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
        tv_video_length = (TextView) findViewById(R.id.tv_video_length);

        myGridViewAdaper = new DynamicAddPhotoListAdaper(this);
        gridView_dynamic_photo = (NoScrollGridView) findViewById(R.id.gridView_dynamic_photo);
        gridView_dynamic_photo.setAdapter(myGridViewAdaper);
        ((EditText) findViewById(R.id.content)).addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = ((EditText) findViewById(R.id.content)).getSelectionStart();
                selectionEnd = ((EditText) findViewById(R.id.content)).getSelectionEnd();
                ((TextView) (findViewById(R.id.strNum))).setText(temp.length() + "/250");
                // Over the limit, the code removes the range from one before the cursor to the
                // selection end. With a collapsed cursor right after the 251st typed character,
                // only that character is removed. The text and cursor are then set again.
                if (temp.length() > 250) {
                    ToastUtils.getInstance().showToast(DynamicAddActivity.this, getString(R.string.no_more_than_250));
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    ((EditText) findViewById(R.id.content)).setText(s);
                    ((EditText) findViewById(R.id.content)).setSelection(tempSelection);
                }
            }
        });
        TextView permissionButton = findViewById(R.id.permissionButton);
        setCommentPermissionText(permissionButton, permission);
        // The bottom sheet item ids 0 to 2 match the cases in setCommentPermissionText(). A choice
        // updates the field, the preference and the button label together.
        permissionButton.setOnClickListener(v -> {

            new BSheetDialog.Builder(this)
                    .addItem(0, R.string.comment_permission_1)
                    .addItem(1, R.string.comment_permission_2)
                    .addItem(2, R.string.comment_permission_3)
                    .setOnItemClickListener(p -> {
                        permission = p;
                        PreferenceManager.getInstance().setCommentPermission(p);
                        setCommentPermissionText(permissionButton, p);
                        return null;
                    })
                    .build()
                    .show();
        });

        // Exactly one of the two controls is shown: the visibility row or the comment permission
        // button. comment_permission is still sent with every post in both cases.
        if (MyApplication.show_dynamic_permission_setting) {
            findViewById(R.id.permissionButton).setVisibility(View.GONE);
            View dymaicPermissionVisible = findViewById(R.id.cl_visible_set);
            dymaicPermissionVisible.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.permissionButton).setVisibility(View.VISIBLE);
            findViewById(R.id.cl_visible_set).setVisibility(View.GONE);
        }

        ivVisibleIcon = (ImageView) findViewById(R.id.iv_visible_icon);
        tvVisibleName = (TextView) findViewById(R.id.tv_visible_name);
        tvVisibleContent = (TextView) findViewById(R.id.tv_visible_content);
        //设置可见方式，谁能见
        findViewById(R.id.cl_visible_set).setOnClickListener(v -> {
            // Passes the current choice, which is null the first time. onActivityResult() expects
            // VISIBLE_SET_RESULT_CODE back together with an updated item.
            Intent intent = new Intent(DynamicAddActivity.this, DynamicVisibleSetActivity.class);
            intent.putExtra("visibleItem", dynamicVisibleParentItem);
            startActivityForResult(intent, VISIBLE_SET_REQUEST_CODE);
        });
    }

    /**
     * Any value other than 0, 1 or 2 leaves the label unchanged.
     */
    private void setCommentPermissionText(TextView textView, int permission) {
        switch (permission) {
            case 0:
                textView.setText(R.string.comment_permission_1);
                break;
            case 1:
                textView.setText(R.string.comment_permission_2);
                break;
            case 2:
                textView.setText(R.string.comment_permission_3);
                break;
        }
    }

    /**
     * Resyncs the add tile and the grid with the adapter's photo count. Unlike the picker
     * listener, it also shows the add tile again when the list is empty.
     */
    public void updateImages() {
        if (myGridViewAdaper.getImageItems().size() > 0) {
            iv_add.setVisibility(View.GONE);
            gridView_dynamic_photo.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
            gridView_dynamic_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                back(false);
                break;
            case R.id.iv_add:
                addPhotosVideo();
                break;
            case R.id.rl_video:
                // Fast-double-click guards apply only to opening the video and to sending. A
                // double tap on send could otherwise create the post twice.
                if (OtherUtils.isFastDoubleClick()) {
                    return;
                }
                playVideo(this, iv_video_cover, cover_filename, filename);
                break;
            case R.id.topBarRightBtn:
                if (OtherUtils.isFastDoubleClick()) {
                    return;
                }
                send();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back(true);
    }

    /**
     * The draft counts as non-empty if there is any text, a fully uploaded video (both names set)
     * or at least one photo. Only then does leaving require confirmation.
     */
    private void back(final boolean isOnBackPressed) {
        boolean isHaveTextOrPhoto = false;
        if (!((EditText) findViewById(R.id.content)).getText().toString().isEmpty()) {
            isHaveTextOrPhoto = true;
        }
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty()) {
            isHaveTextOrPhoto = true;
        }
        // The joined path string is only tested for emptiness, so it is non-empty exactly when the
        // adapter holds a photo.
        String photos = "";
        for (int i = 0; i < myGridViewAdaper.getImageItems().size(); i++) {
            photos += myGridViewAdaper.getImageItems().get(i).path + "|";
        }
        if (!photos.isEmpty()) {
            isHaveTextOrPhoto = true;
        }
        if (isHaveTextOrPhoto) {
            PopConfirmView.getInstance()
                    .setText(getString(R.string.text_confirm_give_up_all))
                    .setYesClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close(isOnBackPressed);
                        }
                    })
                    .show(this);
        } else {
            close(isOnBackPressed);
        }
    }

    /**
     * System back takes the default back behaviour without setting a result. The top-bar back
     * button sets RESULT_OK before finishing.
     */
    private void close(boolean isOnBackPressed) {
        if (isOnBackPressed) {
            super.onBackPressed();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The player receives the uploaded server names, not the local path. The cover view becomes a
     * shared element named "cover" for the transition, and setTransitionName() exists only from
     * Lollipop on.
     */
    private void playVideo(Activity activity, ImageView coverView, String cover_filename, String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setTransitionName("cover");
        }
        Video video = new Video();
        video.setCover_filename(cover_filename);
        video.setFilename(filename);
        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, coverView, "cover");
        Bundle transitionBundle = transitionActivityOptions.toBundle();
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                .putExtra("video", video)
                .putExtra("showLikeLayout", false), transitionBundle);
    }

    private void addPhotosVideo() {
        // With video enabled, a menu offers photos or video. If a call is not idle,
        // SpeedDatingConstants.endDating() runs first and uploadVideo() is passed to it as the
        // follow-up.
        if (dynamic_video_is_open) {
            PopMenuView.getInstance()
                    .addMenu(getString(R.string.dynamic_add_pic), v -> {
                        pickPhotos();
                    })
                    .addMenu(getString(R.string.dynamic_add_video), v -> {
                        if (AVChatManager.INSTANCE.isIdle()) {
                            uploadVideo();
                        } else {
                            SpeedDatingConstants.endDating(this, this::uploadVideo);
                        }
                    })
                    .show(this);
        } else {
            pickPhotos();
        }

    }

    public AndroidImagePicker.OnImagePickCompleteListener listener;

    private void pickPhotos() {
        // Allows at most 9 photos per pick and reports them through the listener created in
        // onCreate().
        AppHelper.pickPhotos(DynamicAddActivity.this, 9, true, false, listener);
    }

    public void uploadVideo() {
        // Only a single video is picked, and only the first returned item's path is used. The
        // loading popup stays up until getFrameAtTime() or the uploads finish.
        AppHelper.pickVideos(DynamicAddActivity.this, 1, false, false, (images, below) -> {
            if (images != null && images.size() > 0) {
                videoPath = images.get(0).path;
                PopLoading.INSTANCE.setText(getString(R.string.is_processing)).show(this);
                // Reading metadata and decoding a frame can block, so they run on a new thread,
                // and every UI update goes back through runOnUiThread.
                new Thread(this::getFrameAtTime).start();
            }
        });
    }

    @SneakyThrows
    private void getFrameAtTime() {
        // The covers directory is deleted and recreated on every pick, so only the newest cover
        // file is kept on disk.
        File coversDir = new File(AppHelper.getLBVideoCachePathDir() + File.separator + "covers");
        if (coversDir.exists()) {
            OtherUtils.deleteDirectory(coversDir.getAbsolutePath());
        }
        if (!coversDir.exists()) {
            coversDir.mkdirs();
        }
        String errorMessage = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The duration metadata is a string in milliseconds. A missing value makes
            // Long.parseLong throw, which the catch reports as a cover failure.
            length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Each early return here finishes the activity and skips the upload. The finally block
            // still releases the retriever.
            if (length / 1000 < VIDEO_MIN_LENGTH) {
                runOnUiThread(() -> {
                    com.pelvonor.chat.refactor.util.ToastUtils.INSTANCE.showToast(getString(R.string.short_fifteensecond));
                    finish();
                });
                return;
            }
            if (length / 1000 > VIDEO_MAX_LENGTH) {
                runOnUiThread(() -> {
                    com.pelvonor.chat.refactor.util.ToastUtils.INSTANCE.showToast(getString(R.string.longest_fifteensecond));
                    finish();
                });
                return;
            }
            // 1048576 bytes is one MiB, and integer division truncates. A 50.9 MiB file counts as
            // 50 and passes, while a 51 MiB file is rejected.
            if ((new File(videoPath).length() / 1048576) > 50) {
                runOnUiThread(() -> {
                    com.pelvonor.chat.refactor.util.ToastUtils.INSTANCE.showToast(getString(R.string.longest_fifteensecond));
                    finish();
                });
                return;
            }
            // The bitmap is recycled right after it is written. The cover path is accepted only if
            // the written file is non-empty.
            Bitmap frameAtTime = retriever.getFrameAtTime();
            // The millisecond timestamp gives each cover a distinct file name.
            String filePath = coversDir.getAbsolutePath() + File.separator + "cover-" + System.currentTimeMillis() + ".jpg";
            File coverFile = new File(filePath);
            ImageUtils.storeImage(frameAtTime, coverFile.getAbsolutePath());
            frameAtTime.recycle();
            if (coverFile.length() > 0) {
                videoCoverPath = coverFile.getAbsolutePath();
            }
        } catch (Exception ex) {
            // Any failure, whether in the data source, the parsing, decoding or storing, collapses
            // into one generic cover error message.
            errorMessage = getString(R.string.get_video_cover_failed);
        } finally {
            retriever.release();
        }
        // There are three outcomes: a caught error, no usable cover, or success. Only success
        // continues to uploadFile(), on the UI thread.
        if (!TextUtils.isEmpty(errorMessage)) {
            runOnUiThread(() -> PopLoading.INSTANCE.hide());
            showToast(errorMessage);
        } else if (TextUtils.isEmpty(videoCoverPath)) {
            runOnUiThread(() -> PopLoading.INSTANCE.hide());
            showToast(getString(R.string.get_video_cover_failed));
        } else {
            runOnUiThread(this::uploadFile);
        }
    }

    /**
     * Posts the toast to the UI thread, so the worker thread in getFrameAtTime() can call it.
     */
    private void showToast(final String toastText) {
        runOnUiThread(() -> ToastUtils.getInstance().showToast(toastText));
    }

    /**
     * Starts two independent uploads: the compressed cover and the video. Only the video callback
     * hides the loading popup and calls uploadCompleted(). The cover name may arrive before or
     * after that, and each side displays the cover if the name is already there. send() uses the
     * video path only once both names are set.
     */
    private void uploadFile() {
        PopLoading.INSTANCE.setText(getString(R.string.pop_is_uploading))
                .isColours(false)
                .show(this);

        // The cover is first compressed into the cache directory, and the compressed file's path
        // is what gets uploaded.
        ImageUtils.compressLubanImage(videoCoverPath, getCacheDir().getAbsolutePath(), true, filePath -> {
            UploadFileUtil.INSTANCE
                    .newUploadTask()
                    .addFile(filePath)
                    .start(response -> {
                        // Takes the first returned name as the cover's server name. An empty
                        // result only shows an error and leaves cover_filename unchanged.
                        if (response != null && response.getData().size() > 0) {
                            cover_filename = response.getData().get(0);
                            ImageLoader.INSTANCE.displayImage(this, cover_filename, iv_video_cover, ScreenUtil.INSTANCE.dp2px(170), ScreenUtil.INSTANCE.dp2px(240));
                        } else {
                            showToast(getString(R.string.save_error));
                        }
                        return null;
                    });
            return null;
        });

        UploadFileUtil.INSTANCE
                .newUploadTask()
                .addFile(videoPath)
                .start(response -> {
                    if (response != null) {
                        // The first returned name becomes the video's server name, which is what
                        // sendVideo() sends as video_url.
                        filename = response.getData().get(0);
                        uploadCompleted();
                    } else {
                        PopLoading.INSTANCE.hide();
                        showToast(getString(R.string.save_error));
                    }
                    return null;
                });
    }

    /**
     * Swaps the add tile for the video tile and shows the duration in seconds. For example, a
     * length of 65000 passes 65 to getTimeStr2().
     */
    private void uploadCompleted() {
        PopLoading.INSTANCE.hide();
        hideAddView();
        rl_video.setVisibility(View.VISIBLE);
        if (cover_filename != null) {
            ImageLoader.INSTANCE.displayImage(this, cover_filename, iv_video_cover, ScreenUtil.INSTANCE.dp2px(170), ScreenUtil.INSTANCE.dp2px(240));
        }
        tv_video_length.setText(length > 0 ? OtherUtils.getTimeStr2((int) (length / 1000)) : "00:00");


        setSendEnabled();
    }

    /**
     * Send is disabled only when there are no photos, no text and no video filename, and the
     * disabled label is dimmed to 40% opacity. Only the two video paths call this method.
     */
    private void setSendEnabled() {
        boolean enabled = (true);
        if (myGridViewAdaper.getImageItems().size() <= 0
                && TextUtils.isEmpty(((EditText) findViewById(R.id.content)).getText().toString())
                && TextUtils.isEmpty(filename)) {
            enabled = (false);
        }
        findViewById(R.id.topBarRightBtn).setEnabled(enabled);
        findViewById(R.id.topBarRightBtnTxt).setAlpha(enabled ? 1f : 0.4f);
    }

    private void hideAddView() {
        iv_add.setVisibility(View.GONE);
    }

    private void showAddView() {
        iv_add.setVisibility(View.VISIBLE);
    }

    private void send() {
        // Records a click analytics action before publishing, whichever path follows.
        UploadActionUtils.INSTANCE.addAction("dynamic:publish", "动态-发布", "click");
        // Both server names must be present for the video path. Otherwise, even with only one of
        // them set, the post goes through sendPhoto() and carries no video.
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty()) {
            sendVideo();
        } else {
            sendPhoto();
        }
    }

    /**
     * Builds a fresh parameter map instead of using addRequest. The visibility fields are
     * therefore copied in from visibleParams, and the comment permission goes into the URL query.
     */
    private void sendVideo() {
        Map<String, String> params = new HashMap<>();
        String content = ((EditText) findViewById(R.id.content)).getText().toString();
        // When OtherUtils.isSendJsonText flags the content, the text box is cleared and nothing is
        // sent.
        if (OtherUtils.isSendJsonText(content)) {
            ((EditText) findViewById(R.id.content)).setText("");
            return;
        }
        if (!content.isEmpty()) {
            params.put("content", content);
        }
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty()) {
            params.put("video_cover", cover_filename);
            params.put("video_url", filename);
            params.put("video_length", String.valueOf(length));
        }
        if (params.isEmpty()) {
            ToastUtils.getInstance().showToast(this, getString(R.string.can_not_be_empty));
        } else {
            // permission[type] and the stored visibility entries are added only after the
            // emptiness check, so they cannot make an empty post look non-empty.
            params.put("permission[type]", paramVisibleType);
            params.putAll(visibleParams);
            String url = ApiUtils.getApiDynamicCreate("&comment_permission=" + permission);
            NormalPostRequest normalPostRequest = new NormalPostRequest(url, jsonObject -> {
                try {
                    PopLoading.INSTANCE.hide();
                    // Success is taken only when showErrorCode returns false. Only then does the
                    // activity return RESULT_OK and finish; otherwise the screen stays open.
                    boolean showErrorCode = MySingleton.showErrorCode(DynamicAddActivity.this, jsonObject);
                    if (!showErrorCode) {
                        ToastUtils.getInstance().showToast(MyApplication.applicationContext, getString(R.string.dynamic_send_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, volleyError -> {
                PopLoading.INSTANCE.hide();
            }, params);
            // 5000 ms timeout and no retries, since a post is created each time it is sent.
            normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
            MySingleton.getInstance().addToRequestQueue(normalPostRequest);
        }

    }

    /**
     * Posts text and photos. Text alone goes straight to post(); photos are uploaded first and
     * their server names added to addRequest.
     */
    private void sendPhoto() {
        if (isSending) {
            ToastUtils.getInstance().showToast(this, getString(R.string.dynamic_is_uploading));
            return;
        }
        String content = ((EditText) findViewById(R.id.content)).getText().toString();
        if (OtherUtils.isSendJsonText(content)) {
            ((EditText) findViewById(R.id.content)).setText("");
            return;
        }
        final List<ImageItem> imageItemsAll = myGridViewAdaper.getImageItems();
        if (!content.isEmpty() || !imageItemsAll.isEmpty()) {
            // This label is shown for a text-only post, and the uploading label replaces it when
            // there are photos.
            String text = "正在发布";
            boolean isUpload = false;
            if (!imageItemsAll.isEmpty()) {
                text = getString(R.string.pop_is_uploading);
                isUpload = true;
            }
            PopLoading.INSTANCE.setText(text)
                    .isColours(false)
                    .show(this);
            if (isUpload) {
                isSending = true;

                UploadFileUtil.UploadTask task = UploadFileUtil.INSTANCE.newUploadTask();
                for (ImageItem imageItem : imageItemsAll) {
                    task.addFile(imageItem.path);
                }
                // On success, the server names are joined with a trailing separator. For example,
                // a.jpg and b.jpg give "a.jpg|b.jpg|". On failure, the popup is hidden and an
                // error toast is shown. isSending is cleared in both cases.
                task.start(response -> {
                    isSending = false;
                    if (response != null) {
                        StringBuilder photos = new StringBuilder();
                        for (String filename : response.getData()) {
                            photos.append(filename).append("|");
                        }
                        addRequest.addParam("content", content)
                                .addParam("photos", photos.toString());
                        post();
                    } else {
                        PopLoading.INSTANCE.hide();
                        ToastUtils.getInstance().showToast(this, getString(R.string.save_error_with_unknow));
                    }
                    return null;
                });
            } else {
                addRequest.addParam("content", content);
                post();
            }
        } else {
            ToastUtils.getInstance().showToast(this, getString(R.string.pic_or_text_cant_be_empty));
        }
    }

    /**
     * Created in onCreate() and replaced by setVisibleShow(). It collects content, photos and
     * visibility parameters until post() starts it.
     */
    private Request addRequest;

    /**
     * Adds the comment permission and visibility type, then starts the request. Only
     * ErrorCode.NO_ERROR finishes the activity with RESULT_OK. Any other code just hides the popup
     * and keeps the draft.
     */
    private void post() {
        addRequest.addParam("comment_permission", permission)
                .addParam("permission[type]", paramVisibleType)
                .start(response -> {
                    PopLoading.INSTANCE.hide();
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        try {
                            ToastUtils.getInstance().showToast(MyApplication.applicationContext, "发布成功");
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                });
    }

    /**
     * Handles three cases. Request code 110 passes a local path to checkFile(). Request code 111
     * delivers already uploaded cover and video names plus a length. VISIBLE_SET_RESULT_CODE is a
     * custom result code, so it is checked outside the RESULT_OK branch.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                if (data != null && data.getExtras() != null && data.getExtras().getString("local_path") != null) {
                    String filePath = data.getExtras().getString("local_path");
                    checkFile(filePath);
                }
            } else if (requestCode == 111) {
                if (data != null && data.getExtras() != null) {
                    cover_filename = data.getStringExtra("cover_filename");
                    filename = data.getStringExtra("filename");
                    // The long extra is narrowed to int and then widened back to long. A missing
                    // extra gives 0, which shows "00:00".
                    length = (int) data.getLongExtra("length", 0);
                    Log.e(TAG, "onActivityResult: \n cover_filename " + cover_filename + " \n filename " + filename + " \n length " + length);
                    hideAddView();
                    rl_video.setVisibility(View.VISIBLE);
                    OtherUtils.displayImage(this, cover_filename, iv_video_cover);
                    tv_video_length.setText(length > 0 ? OtherUtils.getTimeStr2((int) (length / 1000)) : "00:00");

                    setSendEnabled();
                }
            }
        } else if (resultCode == VISIBLE_SET_RESULT_CODE) {
            //设置了可见项
            dynamicVisibleParentItem = (DynamicVisibleParentItem) data.getSerializableExtra("visibleItem");
            if (dynamicVisibleParentItem != null) {
                //同步显示选择的东西
                setVisibleShow();
            }
        }
    }

    /**
     * Stores the path only when the file exists. Otherwise it shows a long toast and logs the
     * missing path.
     */
    private void checkFile(final String file_path) {
        final File file = new File(file_path);
        if (!file.exists()) {
            ToastUtils.getInstance().showToast(this, getString(R.string.file_not_exist), Toast.LENGTH_LONG).show();
            Log.e("UploadTask", "file:" + file_path + "not exists!");
            return;
        }
        videoPath = file_path;
    }

    private void setVisibleShow() {
        // A new request object discards visibility parameters added to the previous one, and
        // visibleParams is cleared too. Switching, for example, from partly visible to public
        // therefore leaves no old lists behind.
        addRequest = Requester.INSTANCE.post("dynamic/create", DynamicActivity.class.getName());
        visibleParams.clear();
        // The choice is matched by its display name against string resources. A name matching none
        // of the four leaves the previous type and labels in place.
        if (getString(R.string.text_public).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "public";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.black3));
            tvVisibleName.setTextColor(getResources().getColor(R.color.black3));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_black);
            tvVisibleContent.setText(dynamicVisibleParentItem.getName());
            tvVisibleName.setText(R.string.dynamic_who_can_see);
        } else if (getString(R.string.text_private).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "private";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.black3));
            tvVisibleName.setTextColor(getResources().getColor(R.color.black3));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_black);
            tvVisibleContent.setText(dynamicVisibleParentItem.getName());
            tvVisibleName.setText(R.string.dynamic_who_can_see);
        } else if (getString(R.string.part_visible).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "protected";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.dynamic_choose_green));
            tvVisibleName.setTextColor(getResources().getColor(R.color.dynamic_choose_green));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_green);
            tvVisibleName.setText(R.string.dynamic_who_can_see);
            tvVisibleContent.setText(getVisibleStr(true));
        } else if (getString(R.string.let_who_cant_see).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "disabled";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.dynamic_choose_red));
            tvVisibleName.setTextColor(getResources().getColor(R.color.dynamic_choose_red));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_red);
            tvVisibleName.setText(R.string.dynamic_who_can_not_see);
            tvVisibleContent.setText(getVisibleStr(false));
        }
    }

    /**
     * Builds the summary label and, as a side effect, the visibility parameters. A selected friend
     * group adds its display name and ids. Each checked child adds its name plus a visible or
     * not-visible suffix, chosen by type, and a "*" entry keyed by its type value.
     */
    private String getVisibleStr(boolean type) {
        StringBuffer visStr = new StringBuffer();
        for (Object dynamicVisibleBaseItem : dynamicVisibleParentItem.getChildItems()) {
            //注意，这里用了instanceof  !!!!!!!!!!!!!
            if (dynamicVisibleBaseItem instanceof DynamicVisibleAllFriendItem) {
                DynamicVisibleAllFriendItem friendItem = (DynamicVisibleAllFriendItem) dynamicVisibleBaseItem;
                if (friendItem.getSelectUsers() != null && friendItem.getSelectUsers().size() > 0) {
                    visStr.append(friendItem.getDisplayName()).append(",");
                    addRequest.addParam("permission[fav_follow_friend_inviter_list]", friendItem.getDisplayIds());
                    // The ids go to addRequest as they are, but are turned into a String for the
                    // map that sendVideo() sends.
                    visibleParams.put("permission[fav_follow_friend_inviter_list]", String.valueOf(friendItem.getDisplayIds()));
                }
            }
            //注意，这里用了instanceof  !!!!!!!!!!!!!
            if (dynamicVisibleBaseItem instanceof DynamicVisibleChildItem) {
                DynamicVisibleChildItem childItem = (DynamicVisibleChildItem) dynamicVisibleBaseItem;
                if (childItem.isCheck()) {
                    visStr.append(childItem.getName());
                    visStr.append(type ? "可见" : "不可见").append(",");

                    addRequest.addParam("permission[" + childItem.getTypeValue() + "]", "*");
                    visibleParams.put("permission[" + childItem.getTypeValue() + "]", "*");
                }
            }
        }
        // Drops the trailing comma. For example, a friend group named A and a checked child B with
        // type true give "A,B" followed by the visible suffix. A result of one character or less
        // returns an empty string.
        return visStr.length() > 1 ? visStr.substring(0, visStr.length() - 1) : "";
    }

    /**
     * Asks the user-info endpoint for the video flag. Only the exact string "1" enables video. A
     * missing key leaves the flag false, and network errors are reported through showVolleyError.
     */
    private void loadData() {
        String url = ApiUtils.getApiUserInfo("dynamic_video_is_open");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, jsonObject -> {
            boolean hasError = MySingleton.showErrorCode(DynamicAddActivity.this, jsonObject);
            if (!hasError) {
                if (jsonObject.has("dynamic_video_is_open")) {
                    dynamic_video_is_open = TextUtils.equals(jsonObject.optString("dynamic_video_is_open"), "1");
                }
            }

        }, volleyError -> {
            MySingleton.showVolleyError(DynamicAddActivity.this, volleyError);
        });
        // 5000 ms timeout with up to 3 retries. A retry is harmless here because the request only
        // reads a flag.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Lets other code check whether a photo upload is still running.
     */
    public boolean getIsSending() {
        return isSending;
    }
}
