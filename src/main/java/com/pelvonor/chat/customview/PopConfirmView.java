/*
 * Collects a confirm dialog's settings through chained setters that only store values, so they may
 * come in any order before show(). show() inflates the layout, fills the title, text and button
 * labels, and wraps each button so the dialog closes before its listener runs. Each show() builds
 * a new Dialog from the current fields.
 */
package com.pelvonor.chat.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvonor.chat.R;

/**
 * A confirm popup: optional title, a text and "no" / "yes" buttons. Each getInstance() starts a
 * fresh popup, so nothing set for an earlier one carries over. Either button closes the popup
 * before its listener runs.
 */
public class PopConfirmView {

    /**
     * show() looks up the four ids in whichever layout is set here.
     */
    private int layoutId = R.layout.customview_popconfirmview;
    private String title;
    private String text;
    /**
     * A null or empty label leaves the layout's own button text in place.
     */
    private String yesText;
    private String noText;
    private View.OnClickListener yesClickListener;
    private View.OnClickListener noClickListener;

    public static PopConfirmView getInstance() {
        return new PopConfirmView();
    }

    /**
     * Another layout with the same ids (tvPopConfirmTitle, tvPopConfirmText, tvPopConfirmNo,
     * tvPopConfirmYes).
     */
    public PopConfirmView setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public PopConfirmView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopConfirmView setText(String text) {
        this.text = text;
        return this;
    }

    public PopConfirmView setYesText(String yesText) {
        this.yesText = yesText;
        return this;
    }

    public PopConfirmView setNoText(String noText) {
        this.noText = noText;
        return this;
    }

    public PopConfirmView setYesClickListener(View.OnClickListener listener) {
        this.yesClickListener = listener;
        return this;
    }

    public PopConfirmView setOnNoClickListener(View.OnClickListener listener) {
        this.noClickListener = listener;
        return this;
    }

    /**
     * Shows the popup; needs a running Activity, other contexts show nothing.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = view.findViewById(R.id.tvPopConfirmTitle);
        titleView.setText(title);
        // A null or empty title hides the title view, so the text sits at the top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvPopConfirmText)).setText(text);
        // The listeners are read here, so setting a listener after show() does not reach the popup
        // already shown.
        bindButton(dialog, view.findViewById(R.id.tvPopConfirmNo), noText, noClickListener);
        bindButton(dialog, view.findViewById(R.id.tvPopConfirmYes), yesText, yesClickListener);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Four fifths of the screen width: a 1080-pixel wide screen gives an 864-pixel popup,
            // and the height follows the content.
            int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static void bindButton(Dialog dialog, TextView button, String label, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(label)) {
            button.setText(label);
        }
        // The dialog is dismissed before the listener runs, so a listener that opens another popup
        // does so with this one already closed; a null listener only closes it.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
