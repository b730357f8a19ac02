/*
 * Binds the item_dynamic layout: 43 required views under a ConstraintLayout root, many sharing a
 * prefix, such as the numbered comment_ views, the like_ views and the video_ views. bind looks
 * the ids up one at a time in alphabetical order of their names and passes the views to the
 * constructor in that same order, throwing on the first id not found. The binding only holds
 * references and sets no text, images or visibility on any view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.dynamic.DynamicVideoView;

/**
 * All fields are final and set once by the private constructor, so an instance stays tied to the
 * single view tree that was passed to bind.
 */
public final class ItemDynamicBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first id bind checks, so a layout missing avatar fails at once, before any other lookup
   * runs.
   */
  @NonNull
  public final ImageView avatar;

  /**
   * commentAvatar1 to commentAvatar3 are Fresco SimpleDraweeViews while avatar is a plain
   * ImageView. Images therefore reach the two kinds through different APIs, such as setImageURI on
   * the former.
   */
  @NonNull
  public final SimpleDraweeView commentAvatar1;

  @NonNull
  public final SimpleDraweeView commentAvatar2;

  @NonNull
  public final SimpleDraweeView commentAvatar3;

  @NonNull
  public final TextView commentContent1;

  @NonNull
  public final TextView commentContent2;

  @NonNull
  public final TextView commentContent3;

  @NonNull
  public final TextView commentCount;

  /**
   * commentLayout is a LinearLayout. Each numbered commentLayout field is found from the root by
   * its own id, not through this view.
   */
  @NonNull
  public final LinearLayout commentLayout;

  /**
   * Slots 1 to 3 are ConstraintLayouts and share their digit with the commentAvatar,
   * commentNickname, commentContent and commentTime fields.
   */
  @NonNull
  public final ConstraintLayout commentLayout1;

  @NonNull
  public final ConstraintLayout commentLayout2;

  @NonNull
  public final ConstraintLayout commentLayout3;

  /**
   * commentLayout4 to commentLayout6 are typed only as View, so without a cast they offer only
   * View methods such as setVisibility.
   */
  @NonNull
  public final View commentLayout4;

  @NonNull
  public final View commentLayout5;

  @NonNull
  public final View commentLayout6;

  @NonNull
  public final TextView commentNickname1;

  @NonNull
  public final TextView commentNickname2;

  @NonNull
  public final TextView commentNickname3;

  @NonNull
  public final TextView commentNotice;

  @NonNull
  public final TextView commentTime1;

  @NonNull
  public final TextView commentTime2;

  @NonNull
  public final TextView commentTime3;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView distanceAndTime;

  @NonNull
  public final View dot;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivVideoState;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout likeList;

  @NonNull
  public final LinearLayout likesComments;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView permission;

  @NonNull
  public final GridLayout photo;

  /**
   * statusLayout, like dot, vAvatarBorder and vLine, is held as a plain View whatever its class in
   * the layout.
   */
  @NonNull
  public final View statusLayout;

  @NonNull
  public final TextView tvAccost;

  @NonNull
  public final View vAvatarBorder;

  @NonNull
  public final View vLine;

  /**
   * videoLayout, videoPlayerCover, videoPlayerLayout, videoTime and videoView are separate lookups
   * from the root; the binding records no nesting between them.
   */
  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final ImageView videoPlayerCover;

  @NonNull
  public final FrameLayout videoPlayerLayout;

  @NonNull
  public final TextView videoTime;

  /**
   * DynamicVideoView comes from the modules.dynamic package rather than customview. Like every
   * other field it is only a reference, and the binding starts no playback.
   */
  @NonNull
  public final DynamicVideoView videoView;

  /**
   * Takes the root and then the 43 views in field order. Many neighbouring parameters share a
   * type, so two swapped arguments of the same type would still compile and bind the wrong views.
   */
  private ItemDynamicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull SimpleDraweeView commentAvatar1, @NonNull SimpleDraweeView commentAvatar2,
      @NonNull SimpleDraweeView commentAvatar3, @NonNull TextView commentContent1,
      @NonNull TextView commentContent2, @NonNull TextView commentContent3,
      @NonNull TextView commentCount, @NonNull LinearLayout commentLayout,
      @NonNull ConstraintLayout commentLayout1, @NonNull ConstraintLayout commentLayout2,
      @NonNull ConstraintLayout commentLayout3, @NonNull View commentLayout4,
      @NonNull View commentLayout5, @NonNull View commentLayout6,
      @NonNull TextView commentNickname1, @NonNull TextView commentNickname2,
      @NonNull TextView commentNickname3, @NonNull TextView commentNotice,
      @NonNull TextView commentTime1, @NonNull TextView commentTime2,
      @NonNull TextView commentTime3, @NonNull TextView content, @NonNull TextView distanceAndTime,
      @NonNull View dot, @NonNull GenderAgeView genderAgeView, @NonNull ImageView ivVideoState,
      @NonNull TextView likeCount, @NonNull LinearLayout likeList,
      @NonNull LinearLayout likesComments, @NonNull ImageView more, @NonNull TextView nickname,
      @NonNull TextView permission, @NonNull GridLayout photo, @NonNull View statusLayout,
      @NonNull TextView tvAccost, @NonNull View vAvatarBorder, @NonNull View vLine,
      @NonNull ConstraintLayout videoLayout, @NonNull ImageView videoPlayerCover,
      @NonNull FrameLayout videoPlayerLayout, @NonNull TextView videoTime,
      @NonNull DynamicVideoView videoView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentAvatar1 = commentAvatar1;
    this.commentAvatar2 = commentAvatar2;
    this.commentAvatar3 = commentAvatar3;
    this.commentContent1 = commentContent1;
    this.commentContent2 = commentContent2;
    this.commentContent3 = commentContent3;
    this.commentCount = commentCount;
    this.commentLayout = commentLayout;
    this.commentLayout1 = commentLayout1;
    this.commentLayout2 = commentLayout2;
    this.commentLayout3 = commentLayout3;
    this.commentLayout4 = commentLayout4;
    this.commentLayout5 = commentLayout5;
    this.commentLayout6 = commentLayout6;
    this.commentNickname1 = commentNickname1;
    this.commentNickname2 = commentNickname2;
    this.commentNickname3 = commentNickname3;
    this.commentNotice = commentNotice;
    this.commentTime1 = commentTime1;
    this.commentTime2 = commentTime2;
    this.commentTime3 = commentTime3;
    this.content = content;
    this.distanceAndTime = distanceAndTime;
    this.dot = dot;
    this.genderAgeView = genderAgeView;
    this.ivVideoState = ivVideoState;
    this.likeCount = likeCount;
    this.likeList = likeList;
    this.likesComments = likesComments;
    this.more = more;
    this.nickname = nickname;
    this.permission = permission;
    this.photo = photo;
    this.statusLayout = statusLayout;
    this.tvAccost = tvAccost;
    this.vAvatarBorder = vAvatarBorder;
    this.vLine = vLine;
    this.videoLayout = videoLayout;
    this.videoPlayerCover = videoPlayerCover;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoTime = videoTime;
    this.videoView = videoView;
  }

  /**
   * Covariant override: callers get the ConstraintLayout root without casting from View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the row is created detached and without layout params
   * taken from a parent.
   */
  @NonNull
  public static ItemDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's own root rather than parent, and
    // that root is the view bind casts. attachToParent true then adds it with addView and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so its last value survives the break and can name
    // the missing view below.
    missingId: {
      // The first id checked. Because each lookup overwrites id, only the earliest missing view in
      // this sequence is ever reported.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // comment_avatar1 maps to the field commentAvatar1. Each snake_case id becomes a camel-case
      // field, so search the layout by the id form.
      id = R.id.comment_avatar1;
      SimpleDraweeView commentAvatar1 = rootView.findViewById(id);
      if (commentAvatar1 == null) {
        break missingId;
      }

      id = R.id.comment_avatar2;
      SimpleDraweeView commentAvatar2 = rootView.findViewById(id);
      if (commentAvatar2 == null) {
        break missingId;
      }

      id = R.id.comment_avatar3;
      SimpleDraweeView commentAvatar3 = rootView.findViewById(id);
      if (commentAvatar3 == null) {
        break missingId;
      }

      id = R.id.comment_content1;
      TextView commentContent1 = rootView.findViewById(id);
      if (commentContent1 == null) {
        break missingId;
      }

      id = R.id.comment_content2;
      TextView commentContent2 = rootView.findViewById(id);
      if (commentContent2 == null) {
        break missingId;
      }

      id = R.id.comment_content3;
      TextView commentContent3 = rootView.findViewById(id);
      if (commentContent3 == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      // The generic findViewById casts to ConstraintLayout, so a view of another class under this
      // id throws ClassCastException here instead of the missing-view exception.
      id = R.id.comment_layout1;
      ConstraintLayout commentLayout1 = rootView.findViewById(id);
      if (commentLayout1 == null) {
        break missingId;
      }

      id = R.id.comment_layout2;
      ConstraintLayout commentLayout2 = rootView.findViewById(id);
      if (commentLayout2 == null) {
        break missingId;
      }

      id = R.id.comment_layout3;
      ConstraintLayout commentLayout3 = rootView.findViewById(id);
      if (commentLayout3 == null) {
        break missingId;
      }

      // comment_layout4 to comment_layout6 are assigned to View, so a view of any class passes
      // this step and only a missing id can fail it.
      id = R.id.comment_layout4;
      View commentLayout4 = rootView.findViewById(id);
      if (commentLayout4 == null) {
        break missingId;
      }

      id = R.id.comment_layout5;
      View commentLayout5 = rootView.findViewById(id);
      if (commentLayout5 == null) {
        break missingId;
      }

      id = R.id.comment_layout6;
      View commentLayout6 = rootView.findViewById(id);
      if (commentLayout6 == null) {
        break missingId;
      }

      id = R.id.comment_nickname1;
      TextView commentNickname1 = rootView.findViewById(id);
      if (commentNickname1 == null) {
        break missingId;
      }

      id = R.id.comment_nickname2;
      TextView commentNickname2 = rootView.findViewById(id);
      if (commentNickname2 == null) {
        break missingId;
      }

      id = R.id.comment_nickname3;
      TextView commentNickname3 = rootView.findViewById(id);
      if (commentNickname3 == null) {
        break missingId;
      }

      id = R.id.comment_notice;
      TextView commentNotice = rootView.findViewById(id);
      if (commentNotice == null) {
        break missingId;
      }

      id = R.id.comment_time1;
      TextView commentTime1 = rootView.findViewById(id);
      if (commentTime1 == null) {
        break missingId;
      }

      id = R.id.comment_time2;
      TextView commentTime2 = rootView.findViewById(id);
      if (commentTime2 == null) {
        break missingId;
      }

      id = R.id.comment_time3;
      TextView commentTime3 = rootView.findViewById(id);
      if (commentTime3 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.distance_and_time;
      TextView distanceAndTime = rootView.findViewById(id);
      if (distanceAndTime == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      // The app class GenderAgeView is matched at this assignment by class as well as by id. A
      // view of another class here fails with ClassCastException rather than the missing-view
      // exception.
      id = R.id.gender_age_view;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.iv_video_state;
      ImageView ivVideoState = rootView.findViewById(id);
      if (ivVideoState == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = rootView.findViewById(id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_list;
      LinearLayout likeList = rootView.findViewById(id);
      if (likeList == null) {
        break missingId;
      }

      id = R.id.likes_comments;
      LinearLayout likesComments = rootView.findViewById(id);
      if (likesComments == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.permission;
      TextView permission = rootView.findViewById(id);
      if (permission == null) {
        break missingId;
      }

      // photo is a GridLayout; bind adds no children to it.
      id = R.id.photo;
      GridLayout photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.status_layout;
      View statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tv_accost;
      TextView tvAccost = rootView.findViewById(id);
      if (tvAccost == null) {
        break missingId;
      }

      // v_avatar_border and v_line are also assigned to View, so, as with comment_layout4, only a
      // missing id can fail here.
      id = R.id.v_avatar_border;
      View vAvatarBorder = rootView.findViewById(id);
      if (vAvatarBorder == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.video_layout;
      ConstraintLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_player_cover;
      ImageView videoPlayerCover = rootView.findViewById(id);
      if (videoPlayerCover == null) {
        break missingId;
      }

      id = R.id.video_player_layout;
      FrameLayout videoPlayerLayout = rootView.findViewById(id);
      if (videoPlayerLayout == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextView videoTime = rootView.findViewById(id);
      if (videoTime == null) {
        break missingId;
      }

      // Last of the 43 checks: a row lacking only video_view passes 42 lookups and then throws
      // with id set to R.id.video_view.
      id = R.id.video_view;
      DynamicVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly; it mirrors the lookup
      // order above.
      return new ItemDynamicBinding((ConstraintLayout) rootView, avatar, commentAvatar1,
          commentAvatar2, commentAvatar3, commentContent1, commentContent2, commentContent3,
          commentCount, commentLayout, commentLayout1, commentLayout2, commentLayout3,
          commentLayout4, commentLayout5, commentLayout6, commentNickname1, commentNickname2,
          commentNickname3, commentNotice, commentTime1, commentTime2, commentTime3, content,
          distanceAndTime, dot, genderAgeView, ivVideoState, likeCount, likeList, likesComments,
          more, nickname, permission, photo, statusLayout, tvAccost, vAvatarBorder, vLine,
          videoLayout, videoPlayerCover, videoPlayerLayout, videoTime, videoView);
    }
    // getResourceName yields package:type/entry, so if comment_time2 were the first missing view
    // the message would end in id/comment_time2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
