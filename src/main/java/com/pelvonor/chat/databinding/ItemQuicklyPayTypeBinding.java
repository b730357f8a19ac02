/*
 * Binds item_quickly_pay_type, whose root is a FrameLayout holding clPayType (looked up as a
 * LinearLayout), ivPay and tvPay. inflate hands the new root to bind. bind checks the three ids in
 * order and returns a binding only when all three are present; otherwise it throws with the
 * missing id's name.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * A pay-type row of item_quickly_pay_type.
 */
public final class ItemQuicklyPayTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clPayType;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final TextView tvPay;

  private ItemQuicklyPayTypeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clPayType, @NonNull ImageView ivPay, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.clPayType = clPayType;
    this.ivPay = ivPay;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuicklyPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuicklyPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quickly_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuicklyPayTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clPayType;
      // Typed LinearLayout, so the view with id clPayType must be a LinearLayout or a subclass, or
      // this assignment throws ClassCastException.
      LinearLayout clPayType = rootView.findViewById(id);
      if (clPayType == null) {
        break missingId;
      }

      id = R.id.ivPay;
      ImageView ivPay = rootView.findViewById(id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, not LinearLayout as in the row bindings beside it;
      // binding a root of another type fails here.
      return new ItemQuicklyPayTypeBinding((FrameLayout) rootView, clPayType, ivPay, tvPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
