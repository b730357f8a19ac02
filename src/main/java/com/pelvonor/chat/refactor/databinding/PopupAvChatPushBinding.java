/*
 * Gives typed access to the six views of popup_av_chat_push, whose root is a FrameLayout. inflate
 * inflates without attaching, optionally adds the root to parent, and then hands the root to bind.
 * bind looks up the views in field order and returns a binding only when all of them exist.
 * Otherwise it throws, naming the first missing id. gender is typed as the app's GenderAgeView, so
 * the view with that id must be of that class, or the assignment in bind fails with a
 * ClassCastException.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.refactor.R;

/**
 * The speed-dating invite card of popup_av_chat_push.
 */
public final class PopupAvChatPushBinding implements ViewBinding {
  /**
   * This is the same object as the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final GenderAgeView gender;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvBtnCall;

  @NonNull
  public final TextView tvNickname;

  private PopupAvChatPushBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clLayout, @NonNull GenderAgeView gender, @NonNull ImageView ivAvatar, @NonNull ImageView ivCancel, @NonNull TextView tvBtnCall, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.gender = gender;
    this.ivAvatar = ivAvatar;
    this.ivCancel = ivCancel;
    this.tvBtnCall = tvBtnCall;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAvChatPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAvChatPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means parent only lends layout params, and the popup root itself is
    // returned.
    View root = inflater.inflate(R.layout.popup_av_chat_push, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would fail here, so callers pass a parent
      // whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAvChatPushBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id most recently looked up, so the throw below can name the one that was
    // missing.
    missingId: {
      id = R.id.clLayout;
      ConstraintLayout clLayout = rootView.findViewById(id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.gender;
      GenderAgeView gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // For example, if tvBtnCall is absent, id stays R.id.tvBtnCall, tvNickname is never
      // searched, and the message names tvBtnCall.
      id = R.id.tvBtnCall;
      TextView tvBtnCall = rootView.findViewById(id);
      if (tvBtnCall == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a FrameLayout.
      return new PopupAvChatPushBinding((FrameLayout) rootView, clLayout, gender, ivAvatar, ivCancel, tvBtnCall, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
