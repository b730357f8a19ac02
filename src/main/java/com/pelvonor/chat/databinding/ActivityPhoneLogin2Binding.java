/*
 * Holds typed references to the views of the activity_phone_login2 layout so they are looked up
 * once. Both inflate overloads build the view tree and hand it to bind. bind looks up six child
 * views by ID in a fixed order and calls the private constructor only when every one of them is
 * found. Once the object is built, its view fields never change, and getRoot returns the layout's
 * top ConstraintLayout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityPhoneLogin2Binding implements ViewBinding {
    /**
     * This is the same object passed to bind, already cast to ConstraintLayout, and getRoot hands
     * it back unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView btnGetVerificationCode;

    @NonNull
    public final ImageView btnGetVerificationCodeBg;

    @NonNull
    public final EditText etInputPhone;

    @NonNull
    public final View topLine;

    @NonNull
    public final TextView tvTip;

    private ActivityPhoneLogin2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull TextView btnGetVerificationCode, @NonNull ImageView btnGetVerificationCodeBg,
            @NonNull EditText etInputPhone, @NonNull View topLine, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.btnGetVerificationCode = btnGetVerificationCode;
        this.btnGetVerificationCodeBg = btnGetVerificationCodeBg;
        this.etInputPhone = etInputPhone;
        this.topLine = topLine;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhoneLogin2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the root is neither attached nor given layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhoneLogin2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always false here and is done by hand below, so when attachToParent is true
        // the parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_phone_login2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhoneLogin2Binding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming exactly the view that
        // was not found. For example, if btn_get_verification_code is absent, id holds that ID,
        // and tv_tip and the other later views are never checked.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.btn_get_verification_code;
            TextView btnGetVerificationCode = rootView.findViewById(id);
            if (btnGetVerificationCode == null) {
                break missingId;
            }

            id = R.id.btn_get_verification_code_bg;
            ImageView btnGetVerificationCodeBg = rootView.findViewById(id);
            if (btnGetVerificationCodeBg == null) {
                break missingId;
            }

            id = R.id.et_input_phone;
            EditText etInputPhone = rootView.findViewById(id);
            if (etInputPhone == null) {
                break missingId;
            }

            id = R.id.topLine;
            View topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            // This cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new ActivityPhoneLogin2Binding((ConstraintLayout) rootView, backBtn,
                    btnGetVerificationCode, btnGetVerificationCodeBg, etInputPhone, topLine,
                    tvTip);
        }
        // getResourceName turns the numeric ID into its full resource name, such as
        // package:id/entry, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
