/*
 * Wraps the dialog_overdue_limo layout in a binding with typed, non-null fields for its two image
 * views and three text views. A binding comes either from inflate, which inflates and then calls
 * bind, or from bind on a view inflated elsewhere. In both cases construction succeeds only once
 * every view has been found.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.dialog_overdue_limo, each looked up once by bind. */
public final class DialogOverdueLimoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivLimo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvBtnShow;

  private DialogOverdueLimoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel, @NonNull ImageView ivLimo, @NonNull TextView tvTitle, @NonNull TextView tvTip, @NonNull TextView tvBtnShow) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivLimo = ivLimo;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
    this.tvBtnShow = tvBtnShow;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has nothing to build the root's layout params from, and
   * nothing is attached.
   */
  @NonNull
  public static DialogOverdueLimoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverdueLimoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_overdue_limo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverdueLimoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run ivCancel, ivLimo, tvTitle, tvTip, tvBtnShow. The first null skips the rest, so
      // only one missing id is ever reported.
      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivLimo;
      ImageView ivLimo = rootView.findViewById(id);
      if (ivLimo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvBtnShow;
      TextView tvBtnShow = rootView.findViewById(id);
      if (tvBtnShow == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after all five
      // lookups have passed.
      return new DialogOverdueLimoBinding((LinearLayout) rootView, ivCancel, ivLimo, tvTitle, tvTip, tvBtnShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
