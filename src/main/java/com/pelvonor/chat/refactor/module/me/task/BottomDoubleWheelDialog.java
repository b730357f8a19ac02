/*
 * Shows a bottom-anchored dialog with one or two wheel pickers and passes the chosen pair of
 * strings to an IOnDialogClickListener on save. Each constructor selects a mode: a single wheel
 * with the second one hidden, a linked pair in which every first-wheel item owns its own list of
 * second items, or two independent wheels fed by flat lists. onCreate runs when the dialog is
 * first shown and fills the wheels from whichever of dataList and secondList is non-empty. The
 * wheel callbacks keep mFirstSelectContent and mSecondSelectContent current. When
 * mIsShowSecondWheel is set, save extracts a number from each choice and refuses to close if the
 * second number is lower.
 */
package com.pelvonor.chat.refactor.module.me.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.logger.LoggUtil;
import com.pelvonor.chat.refactor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomDoubleWheelDialog extends Dialog {
    private final List<String> firstList;
    /**
     * Empty defaults let the isEmpty checks in onCreate choose the mode for constructors that
     * leave these fields unset.
     */
    private List<String> secondList = new ArrayList<>();
    /**
     * Linked-mode data: entry i holds the second-wheel items for first-wheel item i.
     */
    private List<List<String>> dataList = new ArrayList<>();

    private final int mSelectedPosition;
    private final String mSelectedTitle;
    private String mFirstSelectContent;
    private String mSecondSelectContent;
    private IOnDialogClickListener mIOnDialogClickListener;
    /**
     * Read in onCreate to decide whether a flat secondList is shown, and read again on save to
     * decide whether the order check runs. Calling setIsShowSecondWheel before show affects both;
     * calling it after show affects only the check.
     */
    private boolean mIsShowSecondWheel = true;


    /**
     * Single-wheel mode: no second data is set, so onCreate hides the second wheel.
     */
    public BottomDoubleWheelDialog(Context context, int themeResId, List<String> firstList, String firstSelectContent, int selectedPosition, String selectedTitle) {
        super(context, themeResId);
        this.firstList = firstList;
        this.mSelectedPosition = selectedPosition;
        this.mFirstSelectContent = mSelectedPosition == -1 ? firstList.get(0) : firstSelectContent;
        this.mSelectedTitle = selectedTitle;
        this.mIsShowSecondWheel = false;

    }

    /**
     * Linked mode. With any position other than -1, the first choice starts as "" until the wheel
     * reports a selection.
     */
    public BottomDoubleWheelDialog(Context context, int themeResId, List<String> firstList, List<List<String>> secondList, int selectedPosition, String selectedTitle, int type) {
        super(context, themeResId);
        this.firstList = firstList;
        this.dataList = secondList;
        this.mSelectedPosition = selectedPosition;
        this.mFirstSelectContent = mSelectedPosition == -1 ? firstList.get(0) : "";
        this.mSelectedTitle = selectedTitle;
        this.mIsShowSecondWheel = true;

    }


    /**
     * Independent mode: selectedPosition indexes both lists. For example, 3 preselects item 3 of
     * each, so secondList must be at least that long. A value of -1 starts both wheels on their
     * first items.
     */
    public BottomDoubleWheelDialog(Context context, int themeResId, List<String> firstList, List<String> secondList, String firstSelectContent, int selectedPosition, String selectedTitle) {
        super(context, themeResId);
        this.firstList = firstList;
        this.secondList = secondList;
        this.mSelectedPosition = selectedPosition;
        this.mFirstSelectContent = mSelectedPosition == -1 ? firstList.get(0) : firstSelectContent;
        this.mSecondSelectContent = mSelectedPosition == -1 ? secondList.get(0) : secondList.get(mSelectedPosition);
        this.mSelectedTitle = selectedTitle;
    }


    public void setOnDialogClickListener(IOnDialogClickListener listener) {
        this.mIOnDialogClickListener = listener;
    }

    public void setIsShowSecondWheel(boolean isShowSecondWheel) {
        this.mIsShowSecondWheel = isShowSecondWheel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bottom_double_wheel_view);
        setCanceledOnTouchOutside(true);

        TextView mDialogCancelTV = findViewById(R.id.bottom_dialog_cancel);
        TextView mDialogSaveTV = findViewById(R.id.bottom_dialog_save);
        TextView mDialogTitleTV = findViewById(R.id.bottom_dialog_title);

        final WheelView mWheelFirstView = findViewById(R.id.wheel_first_view_wv);
        final WheelView mWheelSecondView = findViewById(R.id.wheel_second_view_wv);
        mDialogTitleTV.setText(mSelectedTitle);

        mWheelFirstView.setOffset(2);
        mWheelFirstView.setItems(firstList);
        mWheelFirstView.setSeletion(mSelectedPosition);

        mWheelFirstView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LoggUtil.INSTANCE.logInfo("BottomDoubleWheelDialog->mWheelFirstView selectedIndex=" + selectedIndex + "item=" + item);
                mFirstSelectContent = item;
                // 更新第二个选择滚轮
                if (!dataList.isEmpty()) {
                    mWheelSecondView.cleanItems();
                    mWheelSecondView.setItems(dataList.get(mWheelFirstView.getSeletedIndex()));
                    mWheelSecondView.setSeletion(0);
                    mSecondSelectContent = dataList.get(mWheelFirstView.getSeletedIndex()).get(0);
                }
            }
        });

        // Linked mode always starts the second wheel on dataList's first list, whatever position
        // the first wheel was set to.
        if (!dataList.isEmpty()) {
            mWheelSecondView.setOffset(2);
            mWheelSecondView.setItems(dataList.get(0));
            if (!dataList.get(0).isEmpty()) {
                mSecondSelectContent = dataList.get(0).get(0);
            } else {
                mSecondSelectContent = "";
            }
            mWheelSecondView.setSeletion(0);
            mWheelSecondView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    LoggUtil.INSTANCE.logInfo("BottomDoubleWheelDialog->mWheelSecondView selectedIndex=" + selectedIndex + "item=" + item);
                    mSecondSelectContent = item;
                }
            });
        }

        // Flat-list mode. In linked mode secondList stays empty, so the linked setup above is
        // kept; with neither source present, the second wheel is removed from the layout.
        if (mIsShowSecondWheel && !secondList.isEmpty()) {
            mWheelSecondView.setOffset(2);
            mWheelSecondView.setItems(secondList);
            mWheelSecondView.setSeletion(mSelectedPosition);

            mWheelSecondView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    LoggUtil.INSTANCE.logInfo("BottomDoubleWheelDialog->mWheelSecondView selectedIndex=" + selectedIndex + "item=" + item);
                    mSecondSelectContent = item;
                }
            });
        } else if (dataList.isEmpty()) {
            mWheelSecondView.setVisibility(View.GONE);
        }

        mDialogCancelTV.setOnClickListener(v -> dismiss());

        mDialogSaveTV.setOnClickListener(v -> {
            if (mIOnDialogClickListener != null && mFirstSelectContent != null) {
                // Example: if findNumFromString yields 30 for the first choice and 20 for the
                // second, the click logs an error and returns, leaving the dialog open without
                // calling the listener. 20 and 30, or equal numbers, pass. An empty second choice
                // yields no number and skips the check.
                String firstNum = StringUtil.INSTANCE.findNumFromString(mFirstSelectContent);
                if (mIsShowSecondWheel){
                    String secondNum = "";
                    if (!mSecondSelectContent.isEmpty()){
                         secondNum = StringUtil.INSTANCE.findNumFromString(mSecondSelectContent);
                    }
                    LoggUtil.INSTANCE.logDebug("BottomDoubleWheelDialog" + " first=" + firstNum + ",second=" + secondNum);
                    if (!secondNum.isEmpty() && !firstNum.isEmpty() && Integer.parseInt(secondNum) < Integer.parseInt(firstNum)) {
                        LoggUtil.INSTANCE.logError("BottomDoubleWheelDialog" + " error");
                        return;
                    }
                }
                // Unlike in BottomDialog, a successful save here also dismisses the dialog.
                mIOnDialogClickListener.onSaveListener(mFirstSelectContent,mSecondSelectContent);
                dismiss();
            }
        });

        // Bottom, full-width, transparent and dimmed window, set up the same way as in
        // BottomDialog.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.4f);
    }




    public interface IOnDialogClickListener {
        void onSaveListener(String firstContent, String secondContent);
    }


}
