/*
 * Wraps one inflated user-info layout and hands out typed references to its six child views plus
 * its ConstraintLayout root. Both inflate methods build the view tree and pass it to bind. bind
 * finds each child by id and calls the private constructor only once every lookup has succeeded,
 * so a returned instance never holds a null view. Code that already has the inflated tree can call
 * bind directly and skip inflation.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.common.widget.CommonShapeButton;

public final class IncludeUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonShapeButton change;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView signature;

  @NonNull
  public final SimpleDraweeView userAvatar;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null;
   * the fields are final and cannot change after this.
   */
  private IncludeUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonShapeButton change, @NonNull GenderAgeView genderAgeView,
      @NonNull ImageView level, @NonNull TextView nickname, @NonNull TextView signature,
      @NonNull SimpleDraweeView userAvatar) {
    this.rootView = rootView;
    this.change = change;
    this.genderAgeView = genderAgeView;
    this.level = level;
    this.nickname = nickname;
    this.signature = signature;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static IncludeUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent, and the parent only supplies layout params;
    // attachToParent true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.include_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUserInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The lookups run in a fixed order and stop at the first miss, so if nickname and signature
    // are both absent, id still holds R.id.nickname when the block is left and only nickname is
    // named in the error.
    missingId: {
      id = R.id.change;
      CommonShapeButton change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.signature;
      TextView signature = rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      SimpleDraweeView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all six child lookups have succeeded.
      return new IncludeUserInfoBinding((ConstraintLayout) rootView, change, genderAgeView, level,
          nickname, signature, userAvatar);
    }
    // Reached only through a break, so id is always the resource that findViewById could not find
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
