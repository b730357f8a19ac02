/*
 * Binds the views of the gift_list layout to typed final fields: a LinearLayout root and sixteen
 * required child views. Both inflate overloads end in bind, and a caller holding an already
 * inflated tree can call bind directly. bind resolves each id against the root and builds an
 * instance only after all sixteen lookups succeed, so an instance never holds a null field. The
 * private constructor can only be reached through bind.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class GiftListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor from the lookups in bind,
   * so it points at a view inside the tree that getRoot returns.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final TextView coins;

  @NonNull
  public final ImageView genderImg;

  @NonNull
  public final ImageView ivVipLevel;

  @NonNull
  public final GridView listview;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView noticeStr2;

  @NonNull
  public final Button pay;

  @NonNull
  public final TextView sendtoTxt;

  @NonNull
  public final RelativeLayout topFloat;

  @NonNull
  public final ImageView topLeftBackImg;

  @NonNull
  public final TextView tvGiftPopAll;

  @NonNull
  public final TextView tvGiftPopTb1;

  @NonNull
  public final TextView tvGiftPopTb2;

  @NonNull
  public final TextView tvGiftPopTb3;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked against
   * null.
   */
  private GiftListBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull LinearLayout backBtn, @NonNull TextView coins, @NonNull ImageView genderImg,
      @NonNull ImageView ivVipLevel, @NonNull GridView listview, @NonNull TextView nickname,
      @NonNull TextView noticeStr2, @NonNull Button pay, @NonNull TextView sendtoTxt,
      @NonNull RelativeLayout topFloat, @NonNull ImageView topLeftBackImg,
      @NonNull TextView tvGiftPopAll, @NonNull TextView tvGiftPopTb1, @NonNull TextView tvGiftPopTb2,
      @NonNull TextView tvGiftPopTb3) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backBtn = backBtn;
    this.coins = coins;
    this.genderImg = genderImg;
    this.ivVipLevel = ivVipLevel;
    this.listview = listview;
    this.nickname = nickname;
    this.noticeStr2 = noticeStr2;
    this.pay = pay;
    this.sendtoTxt = sendtoTxt;
    this.topFloat = topFloat;
    this.topLeftBackImg = topLeftBackImg;
    this.tvGiftPopAll = tvGiftPopAll;
    this.tvGiftPopTb1 = tvGiftPopTb1;
    this.tvGiftPopTb2 = tvGiftPopTb2;
    this.tvGiftPopTb3 = tvGiftPopTb3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot turn the root's layout_ attributes into
    // LayoutParams, so those stay unresolved until a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated detached and attached by hand below, so here parent serves
    // only to build matching LayoutParams for the root.
    View root = inflater.inflate(R.layout.gift_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached, so it searches the same tree
    // either way.
    return bind(root);
  }

  @NonNull
  public static GiftListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets a failed lookup skip construction and fall through to the error path,
    // with id still holding the id that failed.
    missingId: {
      // Each id must name a view inside this same tree.
      id = R.id.avatar;
      // findViewById searches the root and its descendants, and the result is cast to the declared
      // type. A view that has this id but a different class throws ClassCastException here instead
      // of reaching the null check.
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backBtn;
      LinearLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = rootView.findViewById(id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.genderImg;
      ImageView genderImg = rootView.findViewById(id);
      if (genderImg == null) {
        break missingId;
      }

      id = R.id.iv_vip_level;
      ImageView ivVipLevel = rootView.findViewById(id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.listview;
      GridView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.noticeStr2;
      TextView noticeStr2 = rootView.findViewById(id);
      if (noticeStr2 == null) {
        break missingId;
      }

      id = R.id.pay;
      Button pay = rootView.findViewById(id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.sendtoTxt;
      TextView sendtoTxt = rootView.findViewById(id);
      if (sendtoTxt == null) {
        break missingId;
      }

      id = R.id.topFloat;
      RelativeLayout topFloat = rootView.findViewById(id);
      if (topFloat == null) {
        break missingId;
      }

      id = R.id.top_left_back_img;
      ImageView topLeftBackImg = rootView.findViewById(id);
      if (topLeftBackImg == null) {
        break missingId;
      }

      id = R.id.tv_gift_pop_all;
      TextView tvGiftPopAll = rootView.findViewById(id);
      if (tvGiftPopAll == null) {
        break missingId;
      }

      id = R.id.tv_gift_pop_tb1;
      TextView tvGiftPopTb1 = rootView.findViewById(id);
      if (tvGiftPopTb1 == null) {
        break missingId;
      }

      id = R.id.tv_gift_pop_tb2;
      TextView tvGiftPopTb2 = rootView.findViewById(id);
      if (tvGiftPopTb2 == null) {
        break missingId;
      }

      id = R.id.tv_gift_pop_tb3;
      TextView tvGiftPopTb3 = rootView.findViewById(id);
      if (tvGiftPopTb3 == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout, so passing a child of the layout
      // fails here even after every lookup has succeeded.
      return new GiftListBinding((LinearLayout) rootView, avatar, backBtn, coins, genderImg,
          ivVipLevel, listview, nickname, noticeStr2, pay, sendtoTxt, topFloat, topLeftBackImg,
          tvGiftPopAll, tvGiftPopTb1, tvGiftPopTb2, tvGiftPopTb3);
    }
    // Example: if avatar is found but backBtn is not, id still holds R.id.backBtn. getResourceName
    // then yields a name of the form package:id/backBtn, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull contract of bind. Lookups after the failed one never run,
    // so only the first missing view is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
