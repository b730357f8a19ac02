/*
 * Holds the ImageView and TextView of R.layout.dialog_add_emoji_loding under its ConstraintLayout
 * root. inflate loads the layout and delegates to bind. bind throws, naming the first missing
 * view, rather than return a partly filled holder.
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

public final class DialogAddEmojiLodingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final TextView tvTip;

  private DialogAddEmojiLodingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTitle, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.imageViewTitle = imageViewTitle;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEmojiLodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEmojiLodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only informs layout params; attaching is left to addView below, so a true flag
    // with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_add_emoji_loding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEmojiLodingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, so if both views are absent the message names imageViewTitle.
    missingId: {
      id = R.id.imageViewTitle;
      ImageView imageViewTitle = rootView.findViewById(id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ConstraintLayout.
      return new DialogAddEmojiLodingBinding((ConstraintLayout) rootView, imageViewTitle, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
