/*
 * Binds the activity_verification_code layout, exposing eight looked-up child views plus the root
 * ConstraintLayout. inflate creates the view tree and passes it to bind, which checks each child
 * ID in a fixed order and constructs the object only after all are found. The root is not looked
 * up by ID, so it can never be the missing view. The first absent view ends binding with an
 * exception naming its resource.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.login.CustomVerificationCodeEditTextView;

public final class ActivityVerificationCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final CustomVerificationCodeEditTextView etVerificationCode;

    /**
     * This refers to the same object as rootView, since bind takes it from the root view itself
     * instead of a child lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final View topLine;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvTip;

    private ActivityVerificationCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backBtn, @NonNull CustomVerificationCodeEditTextView etVerificationCode,
            @NonNull ConstraintLayout root, @NonNull TextView textView8, @NonNull TextView textView9,
            @NonNull View topLine, @NonNull TextView tvCountDown, @NonNull TextView tvPhone,
            @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.etVerificationCode = etVerificationCode;
        this.root = root;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.topLine = topLine;
        this.tvCountDown = tvCountDown;
        this.tvPhone = tvPhone;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is returned detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only uses the parent for layout params; when attachToParent is true,
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Every lookup first stores its ID in id, so a break leaves id at the view that was
        // missing. For example, a missing tv_count_down reports that ID, and tv_phone and tv_tip
        // are skipped.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.et_verification_code;
            CustomVerificationCodeEditTextView etVerificationCode = rootView.findViewById(id);
            if (etVerificationCode == null) {
                break missingId;
            }

            // Here id is not reassigned and no null check is made, because the root is the passed
            // view itself; a non-ConstraintLayout root throws ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.textView8;
            TextView textView8 = rootView.findViewById(id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = rootView.findViewById(id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.topLine;
            View topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.tv_count_down;
            TextView tvCountDown = rootView.findViewById(id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as root, so both fields point to one view.
            return new ActivityVerificationCodeBinding((ConstraintLayout) rootView, backBtn,
                    etVerificationCode, root, textView8, textView9, topLine, tvCountDown, tvPhone,
                    tvTip);
        }
        // getResourceName converts the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
