/*
 * Binds the item_chat_grade_list layout to typed fields: a ConstraintLayout root plus nine
 * required child views. A caller obtains an instance through either inflate overload or by passing
 * an existing root to bind. bind checks the ids one by one, then hands all nine views to the
 * private constructor. A single absent view makes bind throw instead of returning a partial
 * binding.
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

public final class ItemChatGradeListBinding implements ViewBinding {
  /**
   * getRoot returns this field as a ConstraintLayout. No other member exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivGrade;

  @NonNull
  public final ImageView liveLevel;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView wealthLevel;

  /**
   * Only bind constructs instances, so every field is non-null once the object exists.
   */
  private ItemChatGradeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull GenderAgeView genderAgeView,
      @NonNull ImageView ivGrade, @NonNull ImageView liveLevel, @NonNull TextView nickname,
      @NonNull TextView tvGrade, @NonNull TextView tvSign, @NonNull TextView tvTime,
      @NonNull ImageView wealthLevel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.genderAgeView = genderAgeView;
    this.ivGrade = ivGrade;
    this.liveLevel = liveLevel;
    this.nickname = nickname;
    this.tvGrade = tvGrade;
    this.tvSign = tvSign;
    this.tvTime = tvTime;
    this.wealthLevel = wealthLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGradeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller adds the returned root
    // to a container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGradeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets LayoutInflater build the root's
    // LayoutParams from that parent without adding the view.
    View root = inflater.inflate(R.layout.item_chat_grade_list, parent, false);
    // Attachment happens only on request, and it requires parent to be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGradeListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // The label marks the failure path. Each null check jumps past the constructor call, and id
    // then holds the last id tried.
    missingId: {
      // Every id must exist in this tree.
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // The assignment casts the result to GenderAgeView. A different view class under this id
      // throws ClassCastException before the null check can run.
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.iv_grade;
      ImageView ivGrade = rootView.findViewById(id);
      if (ivGrade == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.wealthLevel;
      ImageView wealthLevel = rootView.findViewById(id);
      if (wealthLevel == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout root itself, or this cast fails. The views found
      // above go to the constructor in the same order as its parameters.
      return new ItemChatGradeListBinding((ConstraintLayout) rootView, avatar, genderAgeView,
          ivGrade, liveLevel, nickname, tvGrade, tvSign, tvTime, wealthLevel);
    }
    // Example: with avatar through nickname present but tv_grade absent, id is R.id.tv_grade. That
    // resource name is appended to the message, and tv_sign, tv_time and wealthLevel are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
