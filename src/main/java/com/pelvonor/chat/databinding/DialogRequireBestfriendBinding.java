/*
 * Builds a binding for the dialog_require_bestfriend layout that exposes three image views and
 * three text views as final, non-null fields. The root must be a LinearLayout, and bind must find
 * all six children or it throws. inflate is a convenience that inflates the layout and passes its
 * root to bind.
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

/** Holds the views of R.layout.dialog_require_bestfriend, each looked up once by bind. */
public final class DialogRequireBestfriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvGiftDesc;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvTip;

  /**
   * Assigns fields straight from bind's checked lookups. The constructor itself validates nothing.
   */
  private DialogRequireBestfriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivBg, @NonNull ImageView ivGift, @NonNull TextView tvGiftDesc, @NonNull TextView tvBtn, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivBg = ivBg;
    this.ivGift = ivGift;
    this.tvGiftDesc = tvGiftDesc;
    this.tvBtn = tvBtn;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequireBestfriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequireBestfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root, not parent. Attaching,
    // if asked for, happens afterwards through addView.
    View root = inflater.inflate(R.layout.dialog_require_bestfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequireBestfriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When two views share an id, findViewById returns the first match it reaches in the tree,
      // so a duplicate deeper down is never bound.
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tvGiftDesc;
      TextView tvGiftDesc = rootView.findViewById(id);
      if (tvGiftDesc == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new DialogRequireBestfriendBinding((LinearLayout) rootView, ivClose, ivBg, ivGift, tvGiftDesc, tvBtn, tvTip);
    }
    // Example: a layout without ivGift passes the ivClose and ivBg checks, then breaks with id at
    // R.id.ivGift. The message names ivGift, and tvGiftDesc, tvBtn and tvTip are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
