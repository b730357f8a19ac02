/*
 * Binds the item_invite_teacher_rank layout to typed final fields: a RelativeLayout root and six
 * required child views. Inflating through either overload or calling bind directly leads to the
 * same id checks, run in a fixed order. A binding is returned only when all six views are found;
 * otherwise bind throws.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class ItemInviteTeacherRankBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReceive;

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
   * Reached only from bind, once every view has passed its null check.
   */
  private ItemInviteTeacherRankBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReceive,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull SimpleDraweeView sdvRank,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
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
  public static ItemInviteTeacherRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteTeacherRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. The parent, when given, only supplies the
    // LayoutParams type for the root.
    View root = inflater.inflate(R.layout.item_invite_teacher_rank, parent, false);
    // parent must be non-null when this flag is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteTeacherRankBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any null result jump to the error path, with id holding the failed
    // lookup.
    missingId: {
      id = R.id.btn_receive;
      // The result is cast to Button on assignment, so a view of another class under this id
      // throws ClassCastException.
      Button btnReceive = rootView.findViewById(id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.sdv_rank;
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

      // Fails with ClassCastException if rootView is not the RelativeLayout root of this layout,
      // even when every child was found.
      return new ItemInviteTeacherRankBinding((RelativeLayout) rootView, btnReceive, sdvAvatar,
          sdvRank, tvMoney, tvName, tvRank);
    }
    // Example: if btn_receive is present but sdv_avatar is not, id is R.id.sdv_avatar and the
    // message names it. Only that first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
