/*
 * Keeps the room screen's view binding, hands its live video views to the room manager, wraps the
 * start-live layout and builds the beauty effect panel. initViews must run first, because every
 * view getter reads the stored binding. initViews also creates the StartLiveLayout and, only when
 * MyApplication.bytedEffectEnabled is set, the effect panel. The panel's callbacks forward each
 * beauty, filter and sticker change to TRTCApiManager and save slider values through
 * RefactorLibrary.
 */
package com.pelvonor.chat.modules.room.Helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.labcv.demo.ui.EffectPanelDialog;
import com.chat520.roomlibrary.TRTCApiManager;
import com.chat520.roomlibrary.ViewLive;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.databinding.ActivityBaseRoomBinding;
import com.pelvonor.chat.modules.chatroom.widget.DuelGradientView;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.widgets.StartLiveLayout;
import com.pelvonor.chat.modules.room.widgets.ViewLiveGroup;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.util.ImageLoader;

/**
 * BaseRoomActivity中的UI模块
 */
public class BaseWidgetsHelper {

    private Activity activity;

    private ActivityBaseRoomBinding binding;

    private StartLiveLayout startLiveLayout;
    private EffectPanelDialog beautyDialogFragment;

    /**
     * The activity and binding must be stored before the getters passed to the room manager are
     * called, because each getter reads the binding.
     */
    public void initViews(Activity activity, ActivityBaseRoomBinding binding) {
        this.activity = activity;
        this.binding = binding;
        startLiveLayout = new StartLiveLayout(getActivity(), binding.startLiveLayout);
        RoomController.getInstance().getRoomManager().initViews(getVlBigView(),
                getVlPKView(),
                getLlBigViewGroup(),
                getVlSmallViewPlay(),
                getVlSmallViewPublish(),
                getVlGroup());

        if (MyApplication.bytedEffectEnabled){
            initBeauty();
        }
    }

    private Activity getActivity() {
        return activity;
    }

    public ImageView getIvRoomEnterCover() {
        return binding.ivRoomEnterCover;
    }

    public View getContainer() {
        return binding.container;
    }

    public DuelGradientView getDuelGradientView() {
        return binding.dgvBg;
    }

    public ViewLive getVlBigView() {
        return binding.vlBigView;
    }

    public ViewLive getVlPKView() {
        return binding.vlPkView;
    }

    public LinearLayout getLlBigViewGroup() {
        return binding.llBigViewGroup;
    }

    public ViewLive getVlSmallViewPlay() {
        return binding.vlSmallViewPlay;
    }

    public ViewLive getVlSmallViewPublish() {
        return binding.vlSmallViewPublish;
    }

    public ViewLiveGroup getVlGroup() {
        return binding.vlGroup;
    }

    public StartLiveLayout getStartLiveLayout() {
        return startLiveLayout;
    }

    public void initBeauty() {
        // Each lambda returns null to satisfy panel callback types that expect a return value.
        beautyDialogFragment = new EffectPanelDialog(activity, composerNodes -> {
            TRTCApiManager.getInstance().updateComposeNodes(composerNodes);
            return null;
        }, composerNodes -> {
            TRTCApiManager.getInstance().updateComposeNodeIntensity(composerNodes);
            return null;
        }, path -> {
            TRTCApiManager.getInstance().onFilterSelected(path);
            return null;
        }, aFloat -> {
            TRTCApiManager.getInstance().onFilterValueChanged(aFloat);
            return null;
        }, (resource, imageView) -> {
            ImageLoader.INSTANCE.displayImage(activity, resource, imageView);
            return null;
        }, stickerItem -> {
            // When there is no sticker, or the sticker has no resource, an empty path is passed in
            // place of a resource.
            if (stickerItem != null && stickerItem.getResource() != null) {
                TRTCApiManager.getInstance().setSticker(stickerItem.getResource());
            } else {
                TRTCApiManager.getInstance().setSticker("");
            }
            return null;
        }, resourceId -> activity.getString(resourceId), RefactorLibrary.INSTANCE.getEffectValue(), seekBarMap -> {
            RefactorLibrary.INSTANCE.setEffectValue(seekBarMap);
            Log.e("zlj", "getEffectValue " + RefactorLibrary.INSTANCE.getEffectValue().size());
            return null;
        });
    }

    public void showBeautyPanel() {
        // Expects initBeauty to have built the panel. initViews does so only when the effect flag
        // is set, while hideBeautyPanel checks for null first.
        beautyDialogFragment.show();
    }

    public void hideBeautyPanel() {
        if (beautyDialogFragment != null && beautyDialogFragment.isShowing()) {
            beautyDialogFragment.dismiss();
        }
    }

    /**
     * Shows the content area only when the start-live layout exists and is not GONE. A layout that
     * is INVISIBLE still has its content made visible.
     */
    public void showRelativeAvatar() {
        StartLiveLayout startLiveLayout = getStartLiveLayout();
        if (startLiveLayout == null) {
            return;
        }
        if (startLiveLayout.getVisibility() == View.GONE) {
            return;
        }
        getStartLiveLayout().contentLayout.setVisibility(View.VISIBLE);
    }
}
