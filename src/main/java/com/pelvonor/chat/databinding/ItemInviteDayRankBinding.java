/*
 * Binds the item_invite_day_rank layout to typed final fields: a RelativeLayout root plus five
 * required child views. The inflate overloads inflate the layout, optionally attach it, and
 * delegate to bind. bind looks up each view in a fixed order and constructs the binding only when
 * none is missing.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class ItemInviteDayRankBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final SimpleDraweeView sdvRank;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  /**
   * Only bind calls this, so all six arguments are known to be non-null.
   */
  private ItemInviteDayRankBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull SimpleDraweeView sdvRank,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.sdvAvatar = sdvAvatar;
    this.sdvRank = sdvRank;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteDayRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no LayoutParams from a container at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteDayRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The check below adds the root itself, and
    // only when asked.
    View root = inflater.inflate(R.layout.item_invite_day_rank, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ItemInviteDayRankBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // id is overwritten before each lookup, so after a break it names exactly the view that was
    // not found.
    missingId: {
      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.sdv_rank;
      // Two views here share the SimpleDraweeView type, so each is told apart only by its id.
      SimpleDraweeView sdvRank = rootView.findViewById(id);
      if (sdvRank == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      return new ItemInviteDayRankBinding((RelativeLayout) rootView, sdvAvatar, sdvRank, tvMoney,
          tvName, tvRank);
    }
    // Example: if tv_money is missing, sdv_avatar and sdv_rank were found, id is R.id.tv_money,
    // and the exception names it. The tv_name and tv_rank lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
