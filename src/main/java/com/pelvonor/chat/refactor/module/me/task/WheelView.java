/*
 * Builds a scrolling column of fixed-height rows and pads the items with offset blank rows at each
 * end, so scrollY / itemHeight is the index of the item in the middle slot. Touch releases and
 * scroll changes keep rescheduling settle 100 ms out. Once the finger is up and scrolling pauses,
 * settle either smooth-scrolls to the nearest row or, when already aligned, records the index,
 * recolors the rows and notifies. Call setOffset before setItems, since the blank rows and the
 * measured height use the offset in force at that time.
 */
package com.pelvonor.chat.refactor.module.me.task;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows: offset empty rows above and below the items, and the middle row
 * is the selection. When a drag or fling stops, the wheel snaps to the nearest row and reports it
 * to the listener if it changed; setSeletion moves it without reporting.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    private int offset = 1;
    private int selectedIndex;
    private boolean touching;
    private OnWheelViewListener listener;
    private final Runnable settle = this::settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp in pixels. Every row and the measured height use this value.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setHeight(itemHeight);
            // Example: offset 1 and items [a, b, c] give the rows "", a, b, c, "", and child i
            // shows items[i - 1].
            row.setText(i < offset || i >= offset + items.size() ? "" : items.get(i - offset));
            container.addView(row);
        }
        highlight();
        requestLayout();
    }

    public void cleanItems() {
        items.clear();
        container.removeAllViews();
        // Unlike setItems, this does not recolor anything. The selection goes back to the first
        // item.
        selectedIndex = 0;
    }

    /** Moves to the item at position (kept within the items), without telling the listener. */
    public void setSeletion(int position) {
        // With an empty list, min gives -1 and max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        highlight();
        // The scroll is posted so it runs after layout. Scrolling to selectedIndex * itemHeight
        // puts that item in the middle slot, because the offset blank rows fill the slots above
        // it.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 2 * offset + 1 rows (offset 1 gives three rows), so exactly one
        // item sits in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any action other than down or move, such as up or cancel, counts as a release.
        touching = ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE;
        if (!touching) {
            postDelayed(settle, 100);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Removing and reposting means settle runs only 100 ms after the last scroll change, when
        // a fling or smooth scroll has stopped.
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }

    private void settle() {
        if (touching || items.isEmpty()) {
            return;
        }
        // Example: itemHeight 120 and scrollY 190 give 1.58, which rounds to index 2. The clamp
        // keeps overscroll inside the items.
        int index = Math.max(0, Math.min(Math.round(getScrollY() / (float) itemHeight), items.size() - 1));
        // The smooth scroll's own scroll changes schedule settle again. The selection is reported
        // only on that later, aligned pass.
        if (getScrollY() != index * itemHeight) {
            smoothScrollTo(0, index * itemHeight);
        } else if (index != selectedIndex) {
            selectedIndex = index;
            highlight();
            if (listener != null) {
                listener.onSelected(index, items.get(index));
            }
        }
    }

    private void highlight() {
        // The selected row is child offset + selectedIndex, since the first offset children are
        // blank.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.GRAY);
        }
    }
}
