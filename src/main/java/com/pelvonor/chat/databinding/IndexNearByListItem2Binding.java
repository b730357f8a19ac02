/*
 * Binds the index_near_by_list_item2 layout, a ConstraintLayout root with nine required child
 * views, to typed final fields. The inflate overloads inflate the layout detached, optionally add
 * it to a parent, and pass the root to bind. bind checks the nine ids in a fixed order and builds
 * the instance only when every lookup returns a view.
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

public final class IndexNearByListItem2Binding implements ViewBinding {
  /**
   * Private, and exposed through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView distance;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView tip;

  /**
   * Reachable only from bind, after each argument has passed its null check.
   */
  private IndexNearByListItem2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView btn,
      @NonNull SimpleDraweeView cover, @NonNull TextView distance,
      @NonNull GenderAgeView genderAgeView, @NonNull ImageView level, @NonNull TextView nickname,
      @NonNull TextView sign, @NonNull TextView time, @NonNull ImageView tip) {
    this.rootView = rootView;
    this.btn = btn;
    this.cover = cover;
    this.distance = distance;
    this.genderAgeView = genderAgeView;
    this.level = level;
    this.nickname = nickname;
    this.sign = sign;
    this.time = time;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexNearByListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes are not resolved
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexNearByListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attaching is left to the check below, so the parent only
    // shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.index_near_by_list_item2, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexNearByListItem2Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, and that id is what the
    // error path reports.
    missingId: {
      // All ids must resolve to views in this tree.
      id = R.id.btn;
      ImageView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // The lookup assigns to the custom GenderAgeView type. A view with this id of any other
      // class causes a ClassCastException rather than a null result.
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

      id = R.id.sign;
      TextView sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // Every local here is non-null at this point. The cast to ConstraintLayout fails if bind was
      // handed something other than the layout's own root.
      return new IndexNearByListItem2Binding((ConstraintLayout) rootView, btn, cover, distance,
          genderAgeView, level, nickname, sign, time, tip);
    }
    // Example: if cover and distance are found but genderAgeView is not, id is R.id.genderAgeView.
    // The message then names that id, and the checks for level through tip never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
