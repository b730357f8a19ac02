/*
 * Shows a text box with a send button at the bottom of the screen. The static draft is shared by
 * every instance: each constructor loads it into the box and each dismissal writes the box back
 * into it. Send clears both the draft and the box before calling onSend, so the dismissal that
 * follows stores an empty draft, while any other dismissal keeps what was typed. The handlers read
 * onSendListener when they run, so it can be set at any time before the user acts.
 */
package com.pelvonor.chat.customview.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.R;

/**
 * A one-line text box over the keyboard at the bottom of the screen. Send hands the text to the
 * listener and closes; text not sent is kept in draft for the next box.
 */
public class CustomInputTextDialog extends AppCompatDialog {

    /**
     * Static, so it outlives each dialog for the life of the process and carries unsent text from
     * one instance to the next.
     */
    public static String draft = "";

    public interface OnSendListener {
        void onSend(CustomInputTextDialog dialog, CharSequence text);

        void onDismiss();
    }

    private OnSendListener onSendListener;
    private final EditText input;

    public CustomInputTextDialog(Activity activity) {
        super(activity, R.style.BottomDialog);
        setContentView(R.layout.dialog_custom_input_text);
        input = findViewById(R.id.et_input);
        input.setText(draft);
        // Puts the cursor after the restored draft text so typing continues at the end.
        input.setSelection(draft.length());
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            // Input that is empty or only whitespace does nothing and the box stays open; other
            // text is sent untrimmed, so " hi " arrives as " hi ".
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            draft = "";
            // Cleared before dismiss, because the dismiss listener copies the box into draft;
            // without this the sent text would come back as the next draft.
            input.setText("");
            if (onSendListener != null) {
                onSendListener.onSend(this, text);
            }
            dismiss();
        });
        setOnDismissListener(dialog -> {
            draft = input.getText().toString();
            if (onSendListener != null) {
                onSendListener.onDismiss();
            }
        });
        // Window settings come after setContentView; the box spans the full width at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The keyboard opens when the window gains focus, and the window resizes so the box stays
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    /** The box as typed into so far (tests and callers that prefill it). */
    public EditText getInput() {
        return input;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show so the keyboard targets the box once the window is
        // visible.
        input.requestFocus();
        input.setVisibility(View.VISIBLE);
    }
}
