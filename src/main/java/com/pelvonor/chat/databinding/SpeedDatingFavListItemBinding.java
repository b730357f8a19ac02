/*
 * Wraps the speed_dating_fav_list_item layout so callers reach avatar, btn, genderAgeView, level,
 * nickname and sign through public final fields instead of their own findViewById calls. inflate
 * builds the view tree and hands it to bind, which looks up each required child by id and stores
 * it. A binding is only built through bind, and any absent id ends it with a NullPointerException
 * naming that id.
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

public final class SpeedDatingFavListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView btn;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView sign;

  private SpeedDatingFavListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull TextView btn,
      @NonNull GenderAgeView genderAgeView, @NonNull ImageView level, @NonNull TextView nickname,
      @NonNull TextView sign) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btn = btn;
    this.genderAgeView = genderAgeView;
    this.level = level;
    this.nickname = nickname;
    this.sign = sign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedDatingFavListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedDatingFavListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams suited to it. Attaching is always
    // done by hand below, so parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.speed_dating_fav_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedDatingFavListItemBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the first view the lookup failed on,
    // in the order avatar, btn, genderAgeView, level, nickname, sign.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = (TextView) rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = (GenderAgeView) rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = (ImageView) rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = (TextView) rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so binding a view tree whose root is another type
      // fails with ClassCastException rather than the missing-id error.
      return new SpeedDatingFavListItemBinding((ConstraintLayout) rootView, avatar, btn,
          genderAgeView, level, nickname, sign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
