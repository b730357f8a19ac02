/*
 * Wraps one inflated fans-club item, exposing typed references to its fourteen child views and its
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind looks each child up
 * by id in declaration order and calls the private constructor only if all fourteen are found. A
 * miss leaves the block early with that view's id, and the id is turned into a named
 * NullPointerException. Several fields are camelCase forms of underscored ids, such as iv_more for
 * ivMore.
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

/**
 * Every public field is fixed at construction and refers to a view inside the tree returned by
 * getRoot().
 */
public final class ItemFansClubLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFansClubPick;

  @NonNull
  public final TextView btnFansClubRenewals;

  @NonNull
  public final TextView exp;

  @NonNull
  public final TextView expire;

  @NonNull
  public final ImageView fansClubExpire;

  @NonNull
  public final TextView fansClubOwner;

  @NonNull
  public final TextView fansClubOwnerLabel;

  @NonNull
  public final ImageView fansClubPick;

  @NonNull
  public final ImageView fansGroupLevel;

  @NonNull
  public final TextView fansGroupName;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageFilterView ivState;

  /**
   * Typed as a plain View, so the layout may use any widget for this id and callers get only View
   * methods.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageFilterView sdvAvatar;

  /**
   * Private; bind is the only caller, and it passes views that have all been checked for null, in
   * the same order as the fields.
   */
  private ItemFansClubLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFansClubPick, @NonNull TextView btnFansClubRenewals,
      @NonNull TextView exp, @NonNull TextView expire, @NonNull ImageView fansClubExpire,
      @NonNull TextView fansClubOwner, @NonNull TextView fansClubOwnerLabel,
      @NonNull ImageView fansClubPick, @NonNull ImageView fansGroupLevel,
      @NonNull TextView fansGroupName, @NonNull ImageView ivMore,
      @NonNull ImageFilterView ivState, @NonNull View line, @NonNull ImageFilterView sdvAvatar) {
    this.rootView = rootView;
    this.btnFansClubPick = btnFansClubPick;
    this.btnFansClubRenewals = btnFansClubRenewals;
    this.exp = exp;
    this.expire = expire;
    this.fansClubExpire = fansClubExpire;
    this.fansClubOwner = fansClubOwner;
    this.fansClubOwnerLabel = fansClubOwnerLabel;
    this.fansClubPick = fansClubPick;
    this.fansGroupLevel = fansGroupLevel;
    this.fansGroupName = fansGroupName;
    this.ivMore = ivMore;
    this.ivState = ivState;
    this.line = line;
    this.sdvAvatar = sdvAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFansClubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the row unattached, and the caller adds getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFansClubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned for bind; the parent, if
    // given, only supplies layout params, and attachToParent true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.item_fans_club_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFansClubLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Because each miss breaks out at once, a layout lacking both exp and line reports only exp,
    // the earlier lookup, and leaves line unchecked.
    missingId: {
      id = R.id.btnFansClubPick;
      TextView btnFansClubPick = rootView.findViewById(id);
      if (btnFansClubPick == null) {
        break missingId;
      }

      id = R.id.btnFansClubRenewals;
      TextView btnFansClubRenewals = rootView.findViewById(id);
      if (btnFansClubRenewals == null) {
        break missingId;
      }

      id = R.id.exp;
      TextView exp = rootView.findViewById(id);
      if (exp == null) {
        break missingId;
      }

      id = R.id.expire;
      TextView expire = rootView.findViewById(id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.fansClubExpire;
      ImageView fansClubExpire = rootView.findViewById(id);
      if (fansClubExpire == null) {
        break missingId;
      }

      id = R.id.fansClubOwner;
      TextView fansClubOwner = rootView.findViewById(id);
      if (fansClubOwner == null) {
        break missingId;
      }

      id = R.id.fansClubOwnerLabel;
      TextView fansClubOwnerLabel = rootView.findViewById(id);
      if (fansClubOwnerLabel == null) {
        break missingId;
      }

      id = R.id.fansClubPick;
      ImageView fansClubPick = rootView.findViewById(id);
      if (fansClubPick == null) {
        break missingId;
      }

      id = R.id.fansGroupLevel;
      ImageView fansGroupLevel = rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.fansGroupName;
      TextView fansGroupName = rootView.findViewById(id);
      if (fansGroupName == null) {
        break missingId;
      }

      // Field names and ids differ here: the id is iv_more while the field is ivMore, and the same
      // holds for iv_state and sdv_avatar below.
      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageFilterView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      ImageFilterView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      // Casting assumes the root element is a ConstraintLayout; any other type throws
      // ClassCastException here, after all fourteen lookups have passed.
      return new ItemFansClubLayoutBinding((ConstraintLayout) rootView, btnFansClubPick,
          btnFansClubRenewals, exp, expire, fansClubExpire, fansClubOwner, fansClubOwnerLabel,
          fansClubPick, fansGroupLevel, fansGroupName, ivMore, ivState, line, sdvAvatar);
    }
    // getResourceName gives the package:type/entry form, e.g. com.pelvonor.chat:id/line for the
    // line view.
    String missingId = rootView.getResources().getResourceName(id);
    // The view is described by its resource name rather than its numeric id, so the message can be
    // matched to the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
