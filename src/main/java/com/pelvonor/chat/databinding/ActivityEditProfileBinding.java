/*
 * Gives typed access to the 35 views of the activity_edit_profile layout, whose root must be a
 * ConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind walks the
 * tree once, doing a findViewById lookup for each required id in a fixed order. It calls the
 * private constructor only after every lookup succeeds, so no instance ever holds a null view. The
 * first id that finds nothing stops the walk, and its resource name is thrown in a
 * NullPointerException. Nothing in the binding changes after construction.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.dragsquareimage.DraggableSquareView;
import com.pelvonor.chat.modules.homepage.widget.VoiceSignView;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and handed out through getRoot; bind casts the view it is
   * given to ConstraintLayout, so the layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor from a lookup that bind has
   * already null-checked, so callers can use any of them without a null check for as long as they
   * hold the binding.
   */
  @NonNull
  public final LinearLayout annualIncome;

  @NonNull
  public final ImageView audioIntroArrow;

  @NonNull
  public final LinearLayout audioIntroLayout;

  /**
   * The generic findViewById in bind casts to VoiceSignView at the call site, so a view of another
   * class under this id fails there with ClassCastException, not at a later use.
   */
  @NonNull
  public final VoiceSignView audioIntroView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout birthday;

  @NonNull
  public final LinearLayout city;

  @NonNull
  public final LinearLayout detailHeight;

  @NonNull
  public final LinearLayout detailWeight;

  /**
   * The same typed-lookup rule as for audioIntroView applies to this DraggableSquareView.
   */
  @NonNull
  public final DraggableSquareView draggableSquareView;

  @NonNull
  public final LinearLayout flTagCharacter;

  @NonNull
  public final LinearLayout flTagOutline;

  @NonNull
  public final LinearLayout flTagSkill;

  @NonNull
  public final LinearLayout friendshipNeeds;

  @NonNull
  public final LinearLayout job;

  @NonNull
  public final LinearLayout maritalStatus;

  @NonNull
  public final LinearLayout nickname;

  @NonNull
  public final LinearLayout roomBackground;

  /**
   * SimpleDraweeView is the Fresco image view; this class only finds it and sets no image on it.
   */
  @NonNull
  public final SimpleDraweeView sdvRoomBackground;

  @NonNull
  public final LinearLayout skill;

  /**
   * title is a RelativeLayout, unlike the LinearLayout fields around it; changing its type in the
   * layout XML means changing this field and its lookup in bind together.
   */
  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvAnnualIncome;

  @NonNull
  public final TextView tvAudioIntroState;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvCharacter;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDetailHeight;

  @NonNull
  public final TextView tvDetailWeight;

  @NonNull
  public final TextView tvFriendshipNeeds;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvMaritalStatus;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOutline;

  @NonNull
  public final TextView tvSkill;

  /**
   * Private, so bind is the only caller, and it passes the arguments in exactly this order; many
   * parameters share a type, so two swapped arguments of the same type would still compile and put
   * the wrong view into a field.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout annualIncome, @NonNull ImageView audioIntroArrow,
      @NonNull LinearLayout audioIntroLayout, @NonNull VoiceSignView audioIntroView,
      @NonNull ImageView backBtn, @NonNull LinearLayout birthday, @NonNull LinearLayout city,
      @NonNull LinearLayout detailHeight, @NonNull LinearLayout detailWeight,
      @NonNull DraggableSquareView draggableSquareView, @NonNull LinearLayout flTagCharacter,
      @NonNull LinearLayout flTagOutline, @NonNull LinearLayout flTagSkill,
      @NonNull LinearLayout friendshipNeeds, @NonNull LinearLayout job,
      @NonNull LinearLayout maritalStatus, @NonNull LinearLayout nickname,
      @NonNull LinearLayout roomBackground, @NonNull SimpleDraweeView sdvRoomBackground,
      @NonNull LinearLayout skill, @NonNull RelativeLayout title, @NonNull TextView tvAnnualIncome,
      @NonNull TextView tvAudioIntroState, @NonNull TextView tvBirthday,
      @NonNull TextView tvCharacter, @NonNull TextView tvCity, @NonNull TextView tvDetailHeight,
      @NonNull TextView tvDetailWeight, @NonNull TextView tvFriendshipNeeds,
      @NonNull TextView tvGender, @NonNull TextView tvJob, @NonNull TextView tvMaritalStatus,
      @NonNull TextView tvNickname, @NonNull TextView tvOutline, @NonNull TextView tvSkill) {
    this.rootView = rootView;
    this.annualIncome = annualIncome;
    this.audioIntroArrow = audioIntroArrow;
    this.audioIntroLayout = audioIntroLayout;
    this.audioIntroView = audioIntroView;
    this.backBtn = backBtn;
    this.birthday = birthday;
    this.city = city;
    this.detailHeight = detailHeight;
    this.detailWeight = detailWeight;
    this.draggableSquareView = draggableSquareView;
    this.flTagCharacter = flTagCharacter;
    this.flTagOutline = flTagOutline;
    this.flTagSkill = flTagSkill;
    this.friendshipNeeds = friendshipNeeds;
    this.job = job;
    this.maritalStatus = maritalStatus;
    this.nickname = nickname;
    this.roomBackground = roomBackground;
    this.sdvRoomBackground = sdvRoomBackground;
    this.skill = skill;
    this.title = title;
    this.tvAnnualIncome = tvAnnualIncome;
    this.tvAudioIntroState = tvAudioIntroState;
    this.tvBirthday = tvBirthday;
    this.tvCharacter = tvCharacter;
    this.tvCity = tvCity;
    this.tvDetailHeight = tvDetailHeight;
    this.tvDetailWeight = tvDetailWeight;
    this.tvFriendshipNeeds = tvFriendshipNeeds;
    this.tvGender = tvGender;
    this.tvJob = tvJob;
    this.tvMaritalStatus = tvMaritalStatus;
    this.tvNickname = tvNickname;
    this.tvOutline = tvOutline;
    this.tvSkill = tvSkill;
  }

  /**
   * Returns the same ConstraintLayout that bind received; the narrower return type spares callers
   * a cast from View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build LayoutParams from, so the root's layout_
   * attributes from the XML are dropped and the returned root is detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater turn the root's layout_ attributes into
    // LayoutParams of the parent's type without adding the root; the add is done separately below.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Set before each findViewById, so that after a break out of the block below it still holds
    // the id of the view that was not found.
    int id;
    // Labeled block used as one exit for every failure: each null check breaks here, skips the
    // constructor call and falls through to the throw after the block.
    missingId: {
      // findViewById searches rootView and all its descendants; because the ids are checked in
      // this fixed order, when several are absent only the first one in this sequence is reported.
      id = R.id.annual_income;
      LinearLayout annualIncome = rootView.findViewById(id);
      if (annualIncome == null) {
        break missingId;
      }

      id = R.id.audio_intro_arrow;
      ImageView audioIntroArrow = rootView.findViewById(id);
      if (audioIntroArrow == null) {
        break missingId;
      }

      id = R.id.audio_intro_layout;
      LinearLayout audioIntroLayout = rootView.findViewById(id);
      if (audioIntroLayout == null) {
        break missingId;
      }

      id = R.id.audio_intro_view;
      VoiceSignView audioIntroView = rootView.findViewById(id);
      if (audioIntroView == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.birthday;
      LinearLayout birthday = rootView.findViewById(id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.city;
      LinearLayout city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.detail_height;
      LinearLayout detailHeight = rootView.findViewById(id);
      if (detailHeight == null) {
        break missingId;
      }

      id = R.id.detail_weight;
      LinearLayout detailWeight = rootView.findViewById(id);
      if (detailWeight == null) {
        break missingId;
      }

      id = R.id.draggable_square_view;
      DraggableSquareView draggableSquareView = rootView.findViewById(id);
      if (draggableSquareView == null) {
        break missingId;
      }

      id = R.id.fl_tag_character;
      LinearLayout flTagCharacter = rootView.findViewById(id);
      if (flTagCharacter == null) {
        break missingId;
      }

      id = R.id.fl_tag_outline;
      LinearLayout flTagOutline = rootView.findViewById(id);
      if (flTagOutline == null) {
        break missingId;
      }

      id = R.id.fl_tag_skill;
      LinearLayout flTagSkill = rootView.findViewById(id);
      if (flTagSkill == null) {
        break missingId;
      }

      id = R.id.friendship_needs;
      LinearLayout friendshipNeeds = rootView.findViewById(id);
      if (friendshipNeeds == null) {
        break missingId;
      }

      id = R.id.job;
      LinearLayout job = rootView.findViewById(id);
      if (job == null) {
        break missingId;
      }

      id = R.id.marital_status;
      LinearLayout maritalStatus = rootView.findViewById(id);
      if (maritalStatus == null) {
        break missingId;
      }

      id = R.id.nickname;
      LinearLayout nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.room_background;
      LinearLayout roomBackground = rootView.findViewById(id);
      if (roomBackground == null) {
        break missingId;
      }

      id = R.id.sdv_room_background;
      SimpleDraweeView sdvRoomBackground = rootView.findViewById(id);
      if (sdvRoomBackground == null) {
        break missingId;
      }

      id = R.id.skill;
      LinearLayout skill = rootView.findViewById(id);
      if (skill == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_annual_income;
      TextView tvAnnualIncome = rootView.findViewById(id);
      if (tvAnnualIncome == null) {
        break missingId;
      }

      id = R.id.tv_audio_intro_state;
      TextView tvAudioIntroState = rootView.findViewById(id);
      if (tvAudioIntroState == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_character;
      TextView tvCharacter = rootView.findViewById(id);
      if (tvCharacter == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_detail_height;
      TextView tvDetailHeight = rootView.findViewById(id);
      if (tvDetailHeight == null) {
        break missingId;
      }

      id = R.id.tv_detail_weight;
      TextView tvDetailWeight = rootView.findViewById(id);
      if (tvDetailWeight == null) {
        break missingId;
      }

      id = R.id.tv_friendship_needs;
      TextView tvFriendshipNeeds = rootView.findViewById(id);
      if (tvFriendshipNeeds == null) {
        break missingId;
      }

      // Example: if tv_gender is absent from the layout, the 29 earlier checks pass, the break
      // leaves id at R.id.tv_gender, and the message names that id rather than any later one.
      id = R.id.tv_gender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_job;
      TextView tvJob = rootView.findViewById(id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tv_marital_status;
      TextView tvMaritalStatus = rootView.findViewById(id);
      if (tvMaritalStatus == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_outline;
      TextView tvOutline = rootView.findViewById(id);
      if (tvOutline == null) {
        break missingId;
      }

      id = R.id.tv_skill;
      TextView tvSkill = rootView.findViewById(id);
      if (tvSkill == null) {
        break missingId;
      }

      // Reached only when all 35 lookups found a view; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, annualIncome,
          audioIntroArrow, audioIntroLayout, audioIntroView, backBtn, birthday, city, detailHeight,
          detailWeight, draggableSquareView, flTagCharacter, flTagOutline, flTagSkill,
          friendshipNeeds, job, maritalStatus, nickname, roomBackground, sdvRoomBackground, skill,
          title, tvAnnualIncome, tvAudioIntroState, tvBirthday, tvCharacter, tvCity, tvDetailHeight,
          tvDetailWeight, tvFriendshipNeeds, tvGender, tvJob, tvMaritalStatus, tvNickname,
          tvOutline, tvSkill);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message shows the
    // XML id name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull return contract; a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
