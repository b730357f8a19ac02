/*
 * Binds R.layout.dialog_chat_list_menu. inflate loads it, and bind collects its text items,
 * divider views and a ConstraintLayout Group, then the constructor stores them in final fields.
 * The root ConstraintLayout fills two fields, rootView and clChatMenu, because bind uses the root
 * itself for clChatMenu rather than searching for it. A missing child stops binding with a
 * NullPointerException naming its ID.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class DialogChatListMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so a change made through either reference affects the one root view.
   */
  @NonNull
  public final ConstraintLayout clChatMenu;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so setting it
   * shows or hides those views together; the referenced IDs come from the layout.
   */
  @NonNull
  public final Group clearMoreGroup;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClean;

  @NonNull
  public final TextView tvClearMore;

  @NonNull
  public final TextView tvSetRead;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  private DialogChatListMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChatMenu, @NonNull Group clearMoreGroup,
      @NonNull TextView tvCancel, @NonNull TextView tvClean, @NonNull TextView tvClearMore,
      @NonNull TextView tvSetRead, @NonNull View vLine, @NonNull View vLine2,
      @NonNull View vLine3) {
    this.rootView = rootView;
    this.clChatMenu = clChatMenu;
    this.clearMoreGroup = clearMoreGroup;
    this.tvCancel = tvCancel;
    this.tvClean = tvClean;
    this.tvClearMore = tvClearMore;
    this.tvSetRead = tvSetRead;
    this.vLine = vLine;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatListMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatListMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_chat_list_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatListMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is taken as clChatMenu with no lookup and without setting id. A root of another
      // type therefore fails right here with ClassCastException, before any child is checked.
      ConstraintLayout clChatMenu = (ConstraintLayout) rootView;

      id = R.id.clearMoreGroup;
      Group clearMoreGroup = rootView.findViewById(id);
      if (clearMoreGroup == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvClean;
      TextView tvClean = rootView.findViewById(id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tvClearMore;
      TextView tvClearMore = rootView.findViewById(id);
      if (tvClearMore == null) {
        break missingId;
      }

      id = R.id.tvSetRead;
      TextView tvSetRead = rootView.findViewById(id);
      if (tvSetRead == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vLine2;
      View vLine2 = rootView.findViewById(id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.vLine3;
      View vLine3 = rootView.findViewById(id);
      if (vLine3 == null) {
        break missingId;
      }

      return new DialogChatListMenuBinding((ConstraintLayout) rootView, clChatMenu, clearMoreGroup,
          tvCancel, tvClean, tvClearMore, tvSetRead, vLine, vLine2, vLine3);
    }
    // For example, with vLine2 absent, id was last set to R.id.vLine2 and the message names
    // vLine2, even if vLine3 is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
