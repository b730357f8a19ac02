/*
 * Gives typed access to the five child views of dialog_cashback. inflate creates the tree, and
 * bind looks up the close icon, count, I-know text, image and tips by id. A missing view makes
 * bind fail with a NullPointerException carrying the resource name of the first one absent. Fields
 * are final and set once in the private constructor, so a holder always refers to the views it was
 * built from.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * The cash-back popup of dialog_cashback.
 */
public final class DialogCashbackBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, narrowing the View type in the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cashBackClose;

  @NonNull
  public final TextView cashBackCount;

  @NonNull
  public final TextView cashBackIKnow;

  @NonNull
  public final ImageView cashBackImg;

  @NonNull
  public final TextView cashBackTips;

  private DialogCashbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView cashBackClose, @NonNull TextView cashBackCount, @NonNull TextView cashBackIKnow, @NonNull ImageView cashBackImg, @NonNull TextView cashBackTips) {
    this.rootView = rootView;
    this.cashBackClose = cashBackClose;
    this.cashBackCount = cashBackCount;
    this.cashBackIKnow = cashBackIKnow;
    this.cashBackImg = cashBackImg;
    this.cashBackTips = cashBackTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent, so the root gets no layout params from a container and nothing is
   * attached.
   */
  @NonNull
  public static DialogCashbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the view is added to parent before bind runs, so it stays
   * attached even if bind then throws.
   */
  @NonNull
  public static DialogCashbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cashback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; e.g. with cashBackClose and cashBackCount present but
    // cashBackIKnow absent, id holds R.id.cashBackIKnow at the break and the exception names it.
    missingId: {
      id = R.id.cashBackClose;
      ImageView cashBackClose = rootView.findViewById(id);
      if (cashBackClose == null) {
        break missingId;
      }

      id = R.id.cashBackCount;
      TextView cashBackCount = rootView.findViewById(id);
      if (cashBackCount == null) {
        break missingId;
      }

      id = R.id.cashBackIKnow;
      TextView cashBackIKnow = rootView.findViewById(id);
      if (cashBackIKnow == null) {
        break missingId;
      }

      id = R.id.cashBackImg;
      ImageView cashBackImg = rootView.findViewById(id);
      if (cashBackImg == null) {
        break missingId;
      }

      id = R.id.cashBackTips;
      TextView cashBackTips = rootView.findViewById(id);
      if (cashBackTips == null) {
        break missingId;
      }

      return new DialogCashbackBinding((LinearLayout) rootView, cashBackClose, cashBackCount, cashBackIKnow, cashBackImg, cashBackTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
