/*
 * Gives typed access to the views of the activity_add_mine_emoji layout. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and passes the layout root to bind.
 * bind looks up each required id in a fixed order and wraps the included title bar in its own
 * TitleBarSubpageBinding. It throws NullPointerException naming the first id it cannot find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityAddMineEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPreviewEmoji;

  @NonNull
  public final ImageView ivStrokePreviewEmoji;

  @NonNull
  public final TitleBarSubpageBinding titleBar;

  private ActivityAddMineEmojiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPreviewEmoji, @NonNull ImageView ivStrokePreviewEmoji,
      @NonNull TitleBarSubpageBinding titleBar) {
    this.rootView = rootView;
    this.ivPreviewEmoji = ivPreviewEmoji;
    this.ivStrokePreviewEmoji = ivStrokePreviewEmoji;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMineEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMineEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, because inflating with attach returns the parent; this way bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.activity_add_mine_emoji, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMineEmojiBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was missing.
    int id;
    // Each missing view breaks out of this labelled block to the throw below; reaching the return
    // means every view was found.
    missingId: {
      id = R.id.iv_preview_emoji;
      ImageView ivPreviewEmoji = rootView.findViewById(id);
      if (ivPreviewEmoji == null) {
        break missingId;
      }

      id = R.id.iv_stroke_preview_emoji;
      ImageView ivStrokePreviewEmoji = rootView.findViewById(id);
      if (ivStrokePreviewEmoji == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The included layout's root gets its own binding, so its inner views are reached through
      // titleBar.
      TitleBarSubpageBinding binding_titleBar = TitleBarSubpageBinding.bind(titleBar);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityAddMineEmojiBinding((LinearLayout) rootView, ivPreviewEmoji,
          ivStrokePreviewEmoji, binding_titleBar);
    }
    // getResourceName gives the full "package:type/entry" name, so the message identifies the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
