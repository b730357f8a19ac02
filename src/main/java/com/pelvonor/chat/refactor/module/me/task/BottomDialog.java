/*
 * Shows a bottom-anchored, full-width dialog with one wheel picker, a title and cancel/save
 * buttons, and passes the chosen string to a caller-supplied listener on save. The constructor
 * fixes the list, title and starting choice. onCreate builds the views when the dialog is first
 * shown and wires the wheel's scroll callback to update the pending choice that the save button
 * reads.
 */
package com.pelvonor.chat.refactor.module.me.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;

import java.util.List;

public class BottomDialog extends Dialog {
    private final List<String> dataList;
    private final int mSelectedPosition;
    private final String mSelectedTitle;
    /**
     * Pending choice: it starts from the constructor's value, each wheel scroll overwrites it, and
     * save reads it.
     */
    private String mSelectedContent;
    private IOnDialogClickListener mIOnDialogClickListener;


    public BottomDialog (Context context, int themeResId, List<String> contentList, String selectedContent,int selectedPosition, String selectedTitle) {
        super(context, themeResId);
        this.dataList = contentList;
        this.mSelectedPosition = selectedPosition;
        // With position -1 the starting choice is the list's first item, so the list must not be
        // empty in that case; any other position keeps the passed content as it is, even null.
        this.mSelectedContent = mSelectedPosition == -1 ? dataList.get(0) : selectedContent;
        this.mSelectedTitle = selectedTitle;
    }


    public void setOnDialogClickListener(IOnDialogClickListener listener) {
        this.mIOnDialogClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custmview_wheel_view);
        setCanceledOnTouchOutside(true);

        TextView mDialogCancelTV = findViewById(R.id.bottom_dialog_cancel);
        TextView mDialogSaveTV = findViewById(R.id.bottom_dialog_save);
        TextView mDialogTitleTV = findViewById(R.id.bottom_dialog_title);

        WheelView mWheelViewWv = findViewById(R.id.wheel_view_wv);
        mWheelViewWv.setOffset(2);
        mWheelViewWv.setItems(dataList);
        mWheelViewWv.setSeletion(mSelectedPosition);
        mDialogTitleTV.setText(mSelectedTitle);

        mWheelViewWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSelectedContent = item;
            }
        });

        mDialogCancelTV.setOnClickListener(v -> dismiss());

        mDialogSaveTV.setOnClickListener(v -> {
            // Save does nothing when no listener is set or the choice is null, and it does not
            // dismiss the dialog; only cancel or a touch outside closes it here.
            if (mIOnDialogClickListener != null && mSelectedContent != null) {
                mIOnDialogClickListener.onSaveListener(mSelectedContent);
            }
        });

        // Anchors the window to the bottom at full width with a transparent background, so only
        // the layout is drawn, and dims the screen behind it by 0.4.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.4f);
    }

    public interface IOnDialogClickListener {
        void onSaveListener(String content);
    }

}
