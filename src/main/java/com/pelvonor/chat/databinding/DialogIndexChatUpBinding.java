/*
 * Binds five views of the dialog_index_chat_up layout, four TextViews and one ImageView, under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which looks up each id in
 * order and constructs the binding only when none of them is null. The first absent id is turned
 * into its resource name and thrown in a NullPointerException, so a partial binding is never
 * returned.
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

/** Holds the views of R.layout.dialog_index_chat_up, each looked up once by bind. */
public final class DialogIndexChatUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indexChatUpTitle;

  @NonNull
  public final TextView indexChatUpContent;

  @NonNull
  public final ImageView indexChatUpGift;

  @NonNull
  public final TextView indexChatUpGiftCount;

  @NonNull
  public final TextView indexChatUpBtn;

  /**
   * Only bind calls this; indexChatUpTitle, indexChatUpContent, indexChatUpGiftCount and
   * indexChatUpBtn are all TextViews, so the argument order in bind must match this list position
   * by position.
   */
  private DialogIndexChatUpBinding(@NonNull LinearLayout rootView, @NonNull TextView indexChatUpTitle, @NonNull TextView indexChatUpContent, @NonNull ImageView indexChatUpGift, @NonNull TextView indexChatUpGiftCount, @NonNull TextView indexChatUpBtn) {
    this.rootView = rootView;
    this.indexChatUpTitle = indexChatUpTitle;
    this.indexChatUpContent = indexChatUpContent;
    this.indexChatUpGift = indexChatUpGift;
    this.indexChatUpGiftCount = indexChatUpGiftCount;
    this.indexChatUpBtn = indexChatUpBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIndexChatUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIndexChatUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only resolves the root's LayoutParams; attachToParent true needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.dialog_index_chat_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIndexChatUpBinding bind(@NonNull View rootView) {
    int id;
    // For example, if indexChatUpGiftCount is absent, the first three checks pass, id stays at
    // R.id.indexChatUpGiftCount, and the message names that id.
    missingId: {
      id = R.id.indexChatUpTitle;
      TextView indexChatUpTitle = rootView.findViewById(id);
      if (indexChatUpTitle == null) {
        break missingId;
      }

      id = R.id.indexChatUpContent;
      TextView indexChatUpContent = rootView.findViewById(id);
      if (indexChatUpContent == null) {
        break missingId;
      }

      id = R.id.indexChatUpGift;
      ImageView indexChatUpGift = rootView.findViewById(id);
      if (indexChatUpGift == null) {
        break missingId;
      }

      id = R.id.indexChatUpGiftCount;
      TextView indexChatUpGiftCount = rootView.findViewById(id);
      if (indexChatUpGiftCount == null) {
        break missingId;
      }

      id = R.id.indexChatUpBtn;
      TextView indexChatUpBtn = rootView.findViewById(id);
      if (indexChatUpBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogIndexChatUpBinding((LinearLayout) rootView, indexChatUpTitle, indexChatUpContent, indexChatUpGift, indexChatUpGiftCount, indexChatUpBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
