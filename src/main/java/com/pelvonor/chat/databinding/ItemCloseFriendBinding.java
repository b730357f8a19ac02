/*
 * Wraps one inflated close-friend row and gives typed access to its children and to its
 * ConstraintLayout root. inflate builds the row's view tree and passes it to bind, which resolves
 * the views in a fixed order and fails on the first one it cannot find. The clFriend field refers
 * to the root itself, so it and getRoot() return the same view. The private constructor is reached
 * only after every lookup has succeeded.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class ItemCloseFriendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final ConstraintLayout clFriend;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvLastLogInTime;

  @NonNull
  public final TextView tvLevel;

  /**
   * Private; bind is the only caller, and it has already found each view, so no field is ever
   * null.
   */
  private ItemCloseFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView avatar, @NonNull ConstraintLayout clFriend, @NonNull ImageView dot,
      @NonNull GenderAgeView genderAgeView, @NonNull TextView nickname,
      @NonNull TextView tvLastLogInTime, @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.clFriend = clFriend;
    this.dot = dot;
    this.genderAgeView = genderAgeView;
    this.nickname = nickname;
    this.tvLastLogInTime = tvLastLogInTime;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloseFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and returned through getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloseFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the row's root is returned rather than the parent; when
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_close_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloseFriendBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // clFriend is the root itself, not a child lookup, so it can never break out and id still
      // holds R.id.avatar at this point. The cast throws ClassCastException here, before dot and
      // the later views are checked, if the root is not a ConstraintLayout.
      ConstraintLayout clFriend = (ConstraintLayout) rootView;

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tvLastLogInTime;
      TextView tvLastLogInTime = rootView.findViewById(id);
      if (tvLastLogInTime == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      // Casting the same rootView again means the rootView field and clFriend are one object.
      return new ItemCloseFriendBinding((ConstraintLayout) rootView, avatar, clFriend, dot,
          genderAgeView, nickname, tvLastLogInTime, tvLevel);
    }
    // id holds the first view that was not found: with avatar present and dot absent, it is
    // R.id.dot and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
