/*
 * Binds the activity_perfect_information layout, whose root is a NestedScrollView, to twenty-six
 * typed child views: an EditText, two ConstraintLayout Groups, ImageViews and an ImageFilterView,
 * text views and four plain Views. Both inflate methods create the tree and pass it to bind, which
 * looks up every id in a fixed order. bind stops at the first absent id and throws with its
 * resource name, and otherwise calls the private constructor. A caller therefore either gets a
 * binding whose every field is non-null or no binding at all.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityPerfectInformationBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, not ConstraintLayout like the other bindings' roots, because bind
   * casts the received root to that class; getRoot returns it with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText etNickname;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies that visibility
   * to every view it references, so these two fields switch whole sets of views at once.
   */
  @NonNull
  public final Group groupHeight;

  @NonNull
  public final Group groupIncome;

  @NonNull
  public final ImageView ivArrowBirthday;

  @NonNull
  public final ImageView ivArrowHeight;

  @NonNull
  public final ImageView ivArrowIncome;

  @NonNull
  public final ImageView ivArrowJob;

  /**
   * ImageFilterView is a ConstraintLayout utility subclass of ImageView, so it accepts the usual
   * ImageView calls plus its own filter settings.
   */
  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayTitle;

  @NonNull
  public final TextView tvBtnFinish;

  @NonNull
  public final TextView tvBtnJump;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvHeightTitle;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvIncomeTitle;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvJobTitle;

  @NonNull
  public final TextView tvNicknameTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBirthday;

  @NonNull
  public final View vHeight;

  @NonNull
  public final View vIncome;

  @NonNull
  public final View vJob;

  /**
   * Arguments follow the same order as bind's constructor call; since many share the type
   * TextView, swapping two in either place still compiles but binds the wrong views to fields.
   */
  private ActivityPerfectInformationBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText etNickname, @NonNull Group groupHeight, @NonNull Group groupIncome,
      @NonNull ImageView ivArrowBirthday, @NonNull ImageView ivArrowHeight,
      @NonNull ImageView ivArrowIncome, @NonNull ImageView ivArrowJob,
      @NonNull ImageFilterView ivAvatar, @NonNull ImageView ivBack, @NonNull TextView tvBirthday,
      @NonNull TextView tvBirthdayTitle, @NonNull TextView tvBtnFinish,
      @NonNull TextView tvBtnJump, @NonNull TextView tvHeight, @NonNull TextView tvHeightTitle,
      @NonNull TextView tvIncome, @NonNull TextView tvIncomeTitle, @NonNull TextView tvJob,
      @NonNull TextView tvJobTitle, @NonNull TextView tvNicknameTitle, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull View vBirthday, @NonNull View vHeight,
      @NonNull View vIncome, @NonNull View vJob) {
    this.rootView = rootView;
    this.etNickname = etNickname;
    this.groupHeight = groupHeight;
    this.groupIncome = groupIncome;
    this.ivArrowBirthday = ivArrowBirthday;
    this.ivArrowHeight = ivArrowHeight;
    this.ivArrowIncome = ivArrowIncome;
    this.ivArrowJob = ivArrowJob;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayTitle = tvBirthdayTitle;
    this.tvBtnFinish = tvBtnFinish;
    this.tvBtnJump = tvBtnJump;
    this.tvHeight = tvHeight;
    this.tvHeightTitle = tvHeightTitle;
    this.tvIncome = tvIncome;
    this.tvIncomeTitle = tvIncomeTitle;
    this.tvJob = tvJob;
    this.tvJobTitle = tvJobTitle;
    this.tvNicknameTitle = tvNicknameTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.vBirthday = vBirthday;
    this.vHeight = vHeight;
    this.vIncome = vIncome;
    this.vJob = vJob;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * A null parent means no container supplies layout params, so those declared on the layout's
   * root are dropped; the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityPerfectInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params during inflation; passing false keeps
    // the layout's own root as the return value that bind needs.
    View root = inflater.inflate(R.layout.activity_perfect_information, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labels and variables occupy separate namespaces in Java, so this block label and the String
    // declared after it may share the name missingId.
    missingId: {
      // Twenty-six lookups follow in this order; if both etNickname and vJob are absent, the
      // message names etNickname because it is checked first.
      id = R.id.etNickname;
      EditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      // findViewById is generic, so assigning its result to Group inserts a cast; a view with this
      // id but of another class throws ClassCastException rather than returning null.
      id = R.id.groupHeight;
      Group groupHeight = rootView.findViewById(id);
      if (groupHeight == null) {
        break missingId;
      }

      id = R.id.groupIncome;
      Group groupIncome = rootView.findViewById(id);
      if (groupIncome == null) {
        break missingId;
      }

      id = R.id.ivArrowBirthday;
      ImageView ivArrowBirthday = rootView.findViewById(id);
      if (ivArrowBirthday == null) {
        break missingId;
      }

      id = R.id.ivArrowHeight;
      ImageView ivArrowHeight = rootView.findViewById(id);
      if (ivArrowHeight == null) {
        break missingId;
      }

      id = R.id.ivArrowIncome;
      ImageView ivArrowIncome = rootView.findViewById(id);
      if (ivArrowIncome == null) {
        break missingId;
      }

      id = R.id.ivArrowJob;
      ImageView ivArrowJob = rootView.findViewById(id);
      if (ivArrowJob == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvBirthdayTitle;
      TextView tvBirthdayTitle = rootView.findViewById(id);
      if (tvBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tvBtnFinish;
      TextView tvBtnFinish = rootView.findViewById(id);
      if (tvBtnFinish == null) {
        break missingId;
      }

      id = R.id.tvBtnJump;
      TextView tvBtnJump = rootView.findViewById(id);
      if (tvBtnJump == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tvHeightTitle;
      TextView tvHeightTitle = rootView.findViewById(id);
      if (tvHeightTitle == null) {
        break missingId;
      }

      id = R.id.tvIncome;
      TextView tvIncome = rootView.findViewById(id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tvIncomeTitle;
      TextView tvIncomeTitle = rootView.findViewById(id);
      if (tvIncomeTitle == null) {
        break missingId;
      }

      id = R.id.tvJob;
      TextView tvJob = rootView.findViewById(id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tvJobTitle;
      TextView tvJobTitle = rootView.findViewById(id);
      if (tvJobTitle == null) {
        break missingId;
      }

      id = R.id.tvNicknameTitle;
      TextView tvNicknameTitle = rootView.findViewById(id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // These four are kept as plain View, so any view class with these ids passes without a cast
      // failure.
      id = R.id.vBirthday;
      View vBirthday = rootView.findViewById(id);
      if (vBirthday == null) {
        break missingId;
      }

      id = R.id.vHeight;
      View vHeight = rootView.findViewById(id);
      if (vHeight == null) {
        break missingId;
      }

      id = R.id.vIncome;
      View vIncome = rootView.findViewById(id);
      if (vIncome == null) {
        break missingId;
      }

      id = R.id.vJob;
      View vJob = rootView.findViewById(id);
      if (vJob == null) {
        break missingId;
      }

      // The root itself must be a NestedScrollView; a layout whose root is any other class fails
      // with ClassCastException here even after all twenty-six lookups succeed.
      return new ActivityPerfectInformationBinding((NestedScrollView) rootView, etNickname,
          groupHeight, groupIncome, ivArrowBirthday, ivArrowHeight, ivArrowIncome, ivArrowJob,
          ivAvatar, ivBack, tvBirthday, tvBirthdayTitle, tvBtnFinish, tvBtnJump, tvHeight,
          tvHeightTitle, tvIncome, tvIncomeTitle, tvJob, tvJobTitle, tvNicknameTitle, tvTip,
          tvTitle, vBirthday, vHeight, vIncome, vJob);
    }
    // Only a break reaches this point; id still holds the failing lookup's value, and
    // getResourceName turns it into package:id/entry form, so an absent tvTip is reported by name,
    // not number.
    String missingId = rootView.getResources().getResourceName(id);
    // The result is a NullPointerException carrying that name after the fixed prefix; no binding
    // object is created in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
