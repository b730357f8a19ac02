/*
 * Turns a list collected by chained calls into a dialog anchored to the bottom of the screen.
 * addMenu appends Item records and the setters store menu-wide colour ids; nothing is built until
 * show reads that state. show turns each Item into a TextView row through addRow, inside one
 * vertical LinearLayout, and then adds the optional cancel row last. color turns each stored id
 * into a colour and uses a fixed fallback when the id is 0. Changes made after show do not alter a
 * menu that is already on screen.
 */
package com.pelvonor.chat.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sheet at the bottom of the screen: one row per addMenu, optionally a cancel row. Each
 * getInstance() starts an empty menu. A tap closes the menu before the row's listener runs. The
 * colours are colour resource ids.
 */
public class PopMenuView {

    /**
     * Settings for one row; 0 in marginTop or textColorRes means "use the default", as show and
     * addRow read them.
     */
    private static class Item {
        int marginTop;
        int textColorRes;
        String text;
        View.OnClickListener listener;
    }

    /**
     * Rows are laid out top to bottom in insertion order; adding the same text twice gives two
     * rows.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * 0 (never set) resolves to Color.WHITE in addRow.
     */
    private int bgColorRes;
    /**
     * 0 resolves to 0xFFEEEEEE, the colour seen in the gaps between rows.
     */
    private int lineColorRes;
    /**
     * Menu-wide text colour; 0 resolves to 0xFF333333 unless the row sets its own.
     */
    private int textColorRes;
    private boolean hasCancelItem;
    private DialogInterface.OnDismissListener onDismissListener;

    public static PopMenuView getInstance() {
        return new PopMenuView();
    }

    public PopMenuView addMenu(String text, View.OnClickListener listener) {
        // Passing 0 for both means the row uses the menu-wide text colour and, unless it is first,
        // the minimum 1px gap.
        return addMenu(0, 0, text, listener);
    }

    /**
     * marginTopPx is raw pixels, not dp, and is applied as given except that show raises it to 1
     * for rows after the first.
     */
    public PopMenuView addMenu(int marginTopPx, int textColorRes, String text, View.OnClickListener listener) {
        Item item = new Item();
        item.marginTop = marginTopPx;
        item.textColorRes = textColorRes;
        item.text = text;
        item.listener = listener;
        items.add(item);
        return this;
    }

    public PopMenuView setBgColor(int colorRes) {
        bgColorRes = colorRes;
        return this;
    }

    public PopMenuView setLineColor(int colorRes) {
        lineColorRes = colorRes;
        return this;
    }

    public PopMenuView setTextColor(int colorRes) {
        textColorRes = colorRes;
        return this;
    }

    public PopMenuView setHasCancelItem(boolean hasCancelItem) {
        this.hasCancelItem = hasCancelItem;
        return this;
    }

    public PopMenuView setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /**
     * Shows the menu; needs a running Activity, other contexts show nothing.
     */
    public void show(Context context) {
        // A dialog needs an Activity window, so any other context, or an Activity already
        // finishing, returns without showing anything.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The gaps between rows let the list background show through as the divider lines.
        list.setBackgroundColor(color(context, lineColorRes, 0xFFEEEEEE));
        // Converts the dp sizes below to pixels; at density 3 a row is 156px tall and the cancel
        // gap is 24px.
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // The first row keeps its margin, 0 by default, so it sits flush at the top; later
            // rows get at least 1px so a divider shows. For example, margin 0 becomes 1 and margin
            // 10 stays 10.
            addRow(dialog, list, item, i == 0 ? item.marginTop : Math.max(item.marginTop, 1), density);
        }
        if (hasCancelItem) {
            // The cancel Item has no listener and textColorRes 0, so a tap only dismisses the menu
            // and the row uses the menu-wide text colour.
            Item cancel = new Item();
            cancel.text = context.getString(android.R.string.cancel);
            // An 8dp band of line colour separates cancel from the menu rows; with no rows it sits
            // at the top with no gap.
            addRow(dialog, list, cancel, items.isEmpty() ? 0 : (int) (8 * density), density);
        }
        dialog.setContentView(list);
        // Passed through even when null, which leaves the dialog with no dismiss callback.
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the rows and the gaps between them are
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the window spans the full width and wraps the height of
            // the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void addRow(Dialog dialog, LinearLayout list, Item item, int marginTop, float density) {
        Context context = list.getContext();
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setText(item.text);
        // A row's own colour id wins over the menu-wide one; when both are 0 the text is
        // 0xFF333333.
        row.setTextColor(color(context, item.textColorRes != 0 ? item.textColorRes : textColorRes, 0xFF333333));
        row.setBackgroundColor(color(context, bgColorRes, Color.WHITE));
        row.setOnClickListener(v -> {
            dialog.dismiss();
            if (item.listener != null) {
                item.listener.onClick(v);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density));
        params.topMargin = marginTop;
        list.addView(row, params);
    }

    private static int color(Context context, int colorRes, int fallback) {
        // Id 0 is treated as unset; any non-zero id goes to ContextCompat.getColor, which throws
        // Resources.NotFoundException for an id that does not exist.
        return colorRes == 0 ? fallback : ContextCompat.getColor(context, colorRes);
    }
}
