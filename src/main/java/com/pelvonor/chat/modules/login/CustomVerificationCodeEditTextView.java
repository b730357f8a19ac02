/*
 * Shows the text of one EditText as up to six character cells, each with a text view, an underline
 * and a blinking cursor view, all looked up from one inflated layout. Each constructor inflates
 * the layout and attaches a TextWatcher, so every edit runs textChanged, which fills the cells
 * from the trimmed text, moves the underline and cursor to the next empty cell, and then reports
 * the text and the configured length to an optional listener. The cursor blink is a pair of posted
 * Runnables that call setCursorAnim again while the cursor stays visible. mCursorView remembers
 * which cursor owns the pending Runnables, so only one cell blinks at a time.
 */
package com.pelvonor.chat.modules.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvonor.chat.R;

/**
 * 自定验证码输入控件
 */
public class CustomVerificationCodeEditTextView extends FrameLayout {

    /**
     * Cell text views; each stays INVISIBLE until its position holds a typed character.
     */
    private TextView textView1, textView2, textView3, textView4, textView5, textView6;
    private EditText et_input;
    /**
     * Number of cells meant to be shown; it is passed to the listener and used by setLength, while
     * textChanged always walks all six cells.
     */
    private int length = 6;
    private View rootView;
    private View ll_1, ll_2, ll_3, ll_4, ll_5, ll_6;
    private View mLineRed1, mLineRed2, mLineRed3, mLineRed4, mLineRed5, mLineRed6;

    private View cursor1, cursor2, cursor3, cursor4, cursor5, cursor6;

    /**
     * The cursor view whose hide/show Runnables are currently posted, kept so they can be
     * cancelled when the cursor moves to another cell.
     */
    private View mCursorView;
    private Runnable mCursorHide, mCursorShow;

    public android.view.View getEditTextView() {
        return et_input;
    }

    /**
     * Setting text fires the TextWatcher, so the cells and the listener update just as they do for
     * typed input.
     */
    public void setText(String text) {
        if (this.et_input != null) {
            this.et_input.setText(text);
        }
    }

    /**
     * The fall-through hides every cell after the given count, e.g. 4 hides ll_5 and ll_6 and 1
     * hides ll_2 to ll_6; 6 or any value outside 1 to 5 hides nothing, and no cell is made visible
     * again here.
     */
    public void setLength(int length) {
        this.length = length;
        // 依次向下贯穿，隐藏超出长度的输入框
        switch (length) {
            case 1:
                ll_2.setVisibility(View.GONE);
            case 2:
                ll_3.setVisibility(View.GONE);
            case 3:
                ll_4.setVisibility(View.GONE);
            case 4:
                ll_5.setVisibility(View.GONE);
            case 5:
                ll_6.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnTextChangedListener(TextChangedListener mListener) {
        this.textChangedListener = mListener;
    }

    /**
     * Optional callback; when null, edits still update the cells but nothing is reported.
     */
    private TextChangedListener textChangedListener;

    /**
     * text is the trimmed input and maxLength is the current length field, so a caller can compare
     * the two to tell when the code is complete.
     */
    public interface TextChangedListener {
        void onTextChanged(String text, int maxLength);
    }

    public CustomVerificationCodeEditTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomVerificationCodeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVerificationCodeEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflating with this as the parent attaches the layout's children to this FrameLayout;
     * initView must run before initListener because the watcher is added to et_input.
     */
    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.layout_custom_edit_text_view, this);
        initView();
        initListener();
    }

    private void initView() {
        et_input = rootView.findViewById(R.id.et_input);
        et_input.requestFocus();

        textView1 = rootView.findViewById(R.id.textView1);
        textView2 = rootView.findViewById(R.id.textView2);
        textView3 = rootView.findViewById(R.id.textView3);
        textView4 = rootView.findViewById(R.id.textView4);
        textView5 = rootView.findViewById(R.id.textView5);
        textView6 = rootView.findViewById(R.id.textView6);

        mLineRed1 = rootView.findViewById(R.id.bottom_red_line1);
        mLineRed2 = rootView.findViewById(R.id.bottom_red_line2);
        mLineRed3 = rootView.findViewById(R.id.bottom_red_line3);
        mLineRed4 = rootView.findViewById(R.id.bottom_red_line4);
        mLineRed5 = rootView.findViewById(R.id.bottom_red_line5);
        mLineRed6 = rootView.findViewById(R.id.bottom_red_line6);

        // All cells start hidden because nothing has been typed yet.
        textView1.setVisibility(INVISIBLE);
        textView2.setVisibility(INVISIBLE);
        textView3.setVisibility(INVISIBLE);
        textView4.setVisibility(INVISIBLE);
        textView5.setVisibility(INVISIBLE);
        textView6.setVisibility(INVISIBLE);

        ll_1 = rootView.findViewById(R.id.ll_1);
        ll_2 = rootView.findViewById(R.id.ll_2);
        ll_3 = rootView.findViewById(R.id.ll_3);
        ll_4 = rootView.findViewById(R.id.ll_4);
        ll_5 = rootView.findViewById(R.id.ll_5);
        ll_6 = rootView.findViewById(R.id.ll_6);

        cursor1 = rootView.findViewById(R.id.cursor1);
        cursor2 = rootView.findViewById(R.id.cursor2);
        cursor3 = rootView.findViewById(R.id.cursor3);
        cursor4 = rootView.findViewById(R.id.cursor4);
        cursor5 = rootView.findViewById(R.id.cursor5);
        cursor6 = rootView.findViewById(R.id.cursor6);
    }

    private void initListener() {
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The cells are redrawn before the listener is told, so a listener that reads the
                // view sees the new state.
                textChanged();
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(et_input.getText().toString().trim(), length);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * For text "12", len is 2: cells 1 and 2 show '1' and '2', cells 3 to 6 are hidden, then only
     * underline 3 and cursor 3 are shown and the blink restarts there. At length 6 or more no case
     * in the final switch matches, so no underline or cursor is shown.
     */
    private void textChanged() {

        // Trimmed text is used both for the count and for the characters, so charAt(i - 1) stays
        // in range while i <= len.
        int len = et_input.getText().toString().trim().length();
        String text = et_input.getText().toString().trim();
        String s;
        for (int i = 1; i <= 6; i++) {
            switch (i) {

                case 1:

                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView1.setVisibility(VISIBLE);
                        mLineRed1.setVisibility(VISIBLE);
                    } else {
                        // A hidden cell holds its own position number as text; it is never shown
                        // while hidden.
                        s = "1";
                        textView1.setVisibility(INVISIBLE);
                        mLineRed1.setVisibility(INVISIBLE);
                    }
                    textView1.setText(s);
                    break;
                case 2:
                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView2.setVisibility(VISIBLE);
                        mLineRed2.setVisibility(VISIBLE);
                    } else {
                        s = "2";
                        textView2.setVisibility(INVISIBLE);
                        mLineRed2.setVisibility(INVISIBLE);
                    }
                    textView2.setText(s);
                    break;
                case 3:
                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView3.setVisibility(VISIBLE);
                        mLineRed3.setVisibility(VISIBLE);
                    } else {
                        s = "3";
                        textView3.setVisibility(INVISIBLE);
                        mLineRed3.setVisibility(INVISIBLE);
                    }
                    textView3.setText(s);
                    break;
                case 4:
                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView4.setVisibility(VISIBLE);
                        mLineRed4.setVisibility(VISIBLE);
                    } else {
                        s = "4";
                        textView4.setVisibility(INVISIBLE);
                        mLineRed4.setVisibility(INVISIBLE);
                    }
                    textView4.setText(s);
                    break;
                case 5:
                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView5.setVisibility(VISIBLE);
                        mLineRed5.setVisibility(VISIBLE);
                    } else {
                        s = "5";
                        textView5.setVisibility(INVISIBLE);
                        mLineRed5.setVisibility(INVISIBLE);
                    }
                    textView5.setText(s);
                    break;
                case 6:
                    if (i <= len) {
                        s = String.valueOf(text.charAt(i - 1));
                        textView6.setVisibility(VISIBLE);
                        mLineRed6.setVisibility(VISIBLE);
                    } else {
                        s = "6";
                        textView6.setVisibility(INVISIBLE);
                        mLineRed6.setVisibility(INVISIBLE);
                    }
                    textView6.setText(s);
                    break;
            }
        }
        // Every underline and cursor is cleared here, overriding the underlines set in the loop,
        // so afterwards at most one underline and one cursor, on the next empty cell, are visible.
        mLineRed1.setVisibility(INVISIBLE);
        mLineRed2.setVisibility(INVISIBLE);
        mLineRed3.setVisibility(INVISIBLE);
        mLineRed4.setVisibility(INVISIBLE);
        mLineRed5.setVisibility(INVISIBLE);
        mLineRed6.setVisibility(INVISIBLE);

        cursor1.setVisibility(INVISIBLE);
        cursor2.setVisibility(INVISIBLE);
        cursor3.setVisibility(INVISIBLE);
        cursor4.setVisibility(INVISIBLE);
        cursor5.setVisibility(INVISIBLE);
        cursor6.setVisibility(INVISIBLE);

        switch (len) {
            case 0:
                mLineRed1.setVisibility(VISIBLE);
                cursor1.setVisibility(VISIBLE);
                setCursorAnim(cursor1);
                break;
            case 1:
                mLineRed2.setVisibility(VISIBLE);
                cursor2.setVisibility(VISIBLE);
                setCursorAnim(cursor2);
                break;
            case 2:
                mLineRed3.setVisibility(VISIBLE);
                cursor3.setVisibility(VISIBLE);
                setCursorAnim(cursor3);
                break;
            case 3:
                mLineRed4.setVisibility(VISIBLE);
                cursor4.setVisibility(VISIBLE);
                setCursorAnim(cursor4);
                break;
            case 4:
                mLineRed5.setVisibility(VISIBLE);
                cursor5.setVisibility(VISIBLE);
                setCursorAnim(cursor5);
                break;
            case 5:
                mLineRed6.setVisibility(VISIBLE);
                cursor6.setVisibility(VISIBLE);
                setCursorAnim(cursor6);
                break;
        }
    }

    /**
     * Cancels the Runnables still pending on the previous cursor, shows the new cursor fully
     * opaque, hides it after 500 ms and after another 500 ms starts over if it is still VISIBLE,
     * giving a one-second blink cycle. If the cursor was hidden in the meantime, the chain stops
     * with alpha 0, and the next call resets alpha to 1.
     */
    private void setCursorAnim(View view) {
        if (mCursorView != null) {
            mCursorView.removeCallbacks(mCursorHide);
            mCursorView.removeCallbacks(mCursorShow);
        }
        mCursorView = view;
        view.setAlpha(1);
        mCursorHide = new Runnable() {
            @Override
            public void run() {
                view.setAlpha(0);
                mCursorShow = new Runnable() {
                    @Override
                    public void run() {
                        if (view.getVisibility() == VISIBLE) {
                            setCursorAnim(view);
                        }
                    }
                };
                view.postDelayed(mCursorShow, 500);
            }
        };
        view.postDelayed(mCursorHide, 500);
    }

    /**
     * Starts the blink on the first cell each time the view is attached; the null check guards the
     * case where the cursor views have not been looked up.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cursor1 != null) {
            setCursorAnim(cursor1);
        }
    }
}
