/*
 * Holds typed references to the views of the main_layout layout, plus one nested binding for a
 * sub-view. Either inflate method creates the view tree and hands it to bind. bind finds each
 * required id in a fixed order, wraps the deleteLayout view with IncludeChatDeleteBinding, reuses
 * the root itself for mainRoot, and throws an exception naming the first id it cannot find. Only
 * after every lookup succeeds does bind call the private constructor, so each public field of a
 * returned instance is non-null and belongs to the same tree that getRoot returns.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BugFixedViewPager;

/**
 * Instances are made only by bind. The class keeps no state beyond its final view references, so
 * each newly inflated tree needs its own binding.
 */
public final class MainLayoutBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout. The mainRoot field refers to this
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgGuideNear;

  @NonNull
  public final View bgGuideSlide;

  @NonNull
  public final ConstraintLayout clPopTask;

  /**
   * Unlike the other fields, this holds a second binding built over the view found under the
   * deleteLayout id, not a plain view. Code reaches that view's contents through it.
   */
  @NonNull
  public final IncludeChatDeleteBinding deleteLayout;

  @NonNull
  public final TextView drawBtn;

  @NonNull
  public final SimpleDraweeView guideHandGif;

  @NonNull
  public final ImageView ivBackTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGuideHand;

  @NonNull
  public final ImageView ivGuideSlideHand;

  @NonNull
  public final ImageView ivGuideSlideUp;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This view is not looked up by id: it is the root cast to ConstraintLayout, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final View msgGuideBottom;

  @NonNull
  public final View msgGuideEmpty;

  @NonNull
  public final View msgGuideTop;

  @NonNull
  public final ConstraintLayout msgGuideView;

  @NonNull
  public final TextView msgUnread;

  @NonNull
  public final ConstraintLayout nav;

  @NonNull
  public final ImageView navDynamic;

  @NonNull
  public final ImageView navDynamicBackTop;

  @NonNull
  public final ImageView navHome;

  @NonNull
  public final ImageView navHomeBackTop;

  @NonNull
  public final ImageView navLive;

  @NonNull
  public final ImageView navMe;

  @NonNull
  public final ImageView navMsg;

  @NonNull
  public final ImageView navPlus;

  @NonNull
  public final ConstraintLayout newUserTask;

  @NonNull
  public final SimpleDraweeView newUserTaskIcon;

  @NonNull
  public final ConstraintLayout newUserTaskLayout;

  @NonNull
  public final TextView newUserTaskTitle;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final Space spaceEndNewTask;

  @NonNull
  public final ProgressBar taskProgress;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvMqttState;

  @NonNull
  public final TextView tvRongState;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vCloseFocus;

  /**
   * Because the field is typed as BugFixedViewPager, the layout element with id viewPager must be
   * that class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final BugFixedViewPager viewPager;

  /**
   * Called only from the return in bind, whose argument list must follow this parameter order
   * exactly. Dozens of parameters share a type, so a mismatch would compile yet bind the wrong
   * views. rootView and mainRoot receive the same object.
   */
  private MainLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgGuideNear,
      @NonNull View bgGuideSlide, @NonNull ConstraintLayout clPopTask,
      @NonNull IncludeChatDeleteBinding deleteLayout, @NonNull TextView drawBtn,
      @NonNull SimpleDraweeView guideHandGif, @NonNull ImageView ivBackTop,
      @NonNull ImageView ivClose, @NonNull ImageView ivGuideHand, @NonNull ImageView ivGuideSlideHand,
      @NonNull ImageView ivGuideSlideUp, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout mainRoot, @NonNull ImageView moreIcon, @NonNull View msgGuideBottom,
      @NonNull View msgGuideEmpty, @NonNull View msgGuideTop, @NonNull ConstraintLayout msgGuideView,
      @NonNull TextView msgUnread, @NonNull ConstraintLayout nav, @NonNull ImageView navDynamic,
      @NonNull ImageView navDynamicBackTop, @NonNull ImageView navHome,
      @NonNull ImageView navHomeBackTop, @NonNull ImageView navLive, @NonNull ImageView navMe,
      @NonNull ImageView navMsg, @NonNull ImageView navPlus,
      @NonNull ConstraintLayout newUserTask, @NonNull SimpleDraweeView newUserTaskIcon,
      @NonNull ConstraintLayout newUserTaskLayout, @NonNull TextView newUserTaskTitle,
      @NonNull ImageView plus, @NonNull Space spaceEndNewTask, @NonNull ProgressBar taskProgress,
      @NonNull TextView tvBtn, @NonNull TextView tvMqttState, @NonNull TextView tvRongState,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull View vCloseFocus,
      @NonNull BugFixedViewPager viewPager) {
    this.rootView = rootView;
    this.bgGuideNear = bgGuideNear;
    this.bgGuideSlide = bgGuideSlide;
    this.clPopTask = clPopTask;
    this.deleteLayout = deleteLayout;
    this.drawBtn = drawBtn;
    this.guideHandGif = guideHandGif;
    this.ivBackTop = ivBackTop;
    this.ivClose = ivClose;
    this.ivGuideHand = ivGuideHand;
    this.ivGuideSlideHand = ivGuideSlideHand;
    this.ivGuideSlideUp = ivGuideSlideUp;
    this.ivIcon = ivIcon;
    this.mainRoot = mainRoot;
    this.moreIcon = moreIcon;
    this.msgGuideBottom = msgGuideBottom;
    this.msgGuideEmpty = msgGuideEmpty;
    this.msgGuideTop = msgGuideTop;
    this.msgGuideView = msgGuideView;
    this.msgUnread = msgUnread;
    this.nav = nav;
    this.navDynamic = navDynamic;
    this.navDynamicBackTop = navDynamicBackTop;
    this.navHome = navHome;
    this.navHomeBackTop = navHomeBackTop;
    this.navLive = navLive;
    this.navMe = navMe;
    this.navMsg = navMsg;
    this.navPlus = navPlus;
    this.newUserTask = newUserTask;
    this.newUserTaskIcon = newUserTaskIcon;
    this.newUserTaskLayout = newUserTaskLayout;
    this.newUserTaskTitle = newUserTaskTitle;
    this.plus = plus;
    this.spaceEndNewTask = spaceEndNewTask;
    this.taskProgress = taskProgress;
    this.tvBtn = tvBtn;
    this.tvMqttState = tvMqttState;
    this.tvRongState = tvRongState;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.vCloseFocus = vCloseFocus;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself. A given parent
    // is used only to build LayoutParams for the root, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover the whole tree under rootView. When an id occurs more than once, findViewById
   * returns the first match in depth-first order.
   */
  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any break leaves the block with id set to the missing view's id, skipping the remaining
    // lookups and the return; only a full pass reaches the constructor call. For example, if both
    // ivClose and tvTip are absent, the break happens at ivClose, so the later tvTip lookup never
    // runs and only ivClose is reported.
    missingId: {
      id = R.id.bgGuideNear;
      View bgGuideNear = rootView.findViewById(id);
      if (bgGuideNear == null) {
        break missingId;
      }

      id = R.id.bgGuideSlide;
      View bgGuideSlide = rootView.findViewById(id);
      if (bgGuideSlide == null) {
        break missingId;
      }

      id = R.id.clPopTask;
      // findViewById is generic, so each typed assignment casts the found view. A view with the
      // right id but a different class fails at that point with ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout clPopTask = rootView.findViewById(id);
      if (clPopTask == null) {
        break missingId;
      }

      id = R.id.deleteLayout;
      View deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }
      // Only the presence of the deleteLayout view is checked here. What lies inside it is handled
      // by IncludeChatDeleteBinding.bind, whose result is stored in place of the raw view.
      IncludeChatDeleteBinding binding_deleteLayout = IncludeChatDeleteBinding.bind(deleteLayout);

      id = R.id.drawBtn;
      TextView drawBtn = rootView.findViewById(id);
      if (drawBtn == null) {
        break missingId;
      }

      id = R.id.guideHandGif;
      SimpleDraweeView guideHandGif = rootView.findViewById(id);
      if (guideHandGif == null) {
        break missingId;
      }

      id = R.id.ivBackTop;
      ImageView ivBackTop = rootView.findViewById(id);
      if (ivBackTop == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGuideHand;
      ImageView ivGuideHand = rootView.findViewById(id);
      if (ivGuideHand == null) {
        break missingId;
      }

      id = R.id.ivGuideSlideHand;
      ImageView ivGuideSlideHand = rootView.findViewById(id);
      if (ivGuideSlideHand == null) {
        break missingId;
      }

      id = R.id.ivGuideSlideUp;
      ImageView ivGuideSlideUp = rootView.findViewById(id);
      if (ivGuideSlideUp == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // mainRoot gets no lookup and no null check because it is the root itself. This cast throws
      // ClassCastException here if the root is not a ConstraintLayout, before moreIcon and the
      // later ids are searched.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.moreIcon;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.msgGuideBottom;
      View msgGuideBottom = rootView.findViewById(id);
      if (msgGuideBottom == null) {
        break missingId;
      }

      id = R.id.msgGuideEmpty;
      View msgGuideEmpty = rootView.findViewById(id);
      if (msgGuideEmpty == null) {
        break missingId;
      }

      id = R.id.msgGuideTop;
      View msgGuideTop = rootView.findViewById(id);
      if (msgGuideTop == null) {
        break missingId;
      }

      id = R.id.msgGuideView;
      ConstraintLayout msgGuideView = rootView.findViewById(id);
      if (msgGuideView == null) {
        break missingId;
      }

      id = R.id.msgUnread;
      TextView msgUnread = rootView.findViewById(id);
      if (msgUnread == null) {
        break missingId;
      }

      id = R.id.nav;
      ConstraintLayout nav = rootView.findViewById(id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.navDynamic;
      ImageView navDynamic = rootView.findViewById(id);
      if (navDynamic == null) {
        break missingId;
      }

      id = R.id.navDynamicBackTop;
      ImageView navDynamicBackTop = rootView.findViewById(id);
      if (navDynamicBackTop == null) {
        break missingId;
      }

      id = R.id.navHome;
      ImageView navHome = rootView.findViewById(id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navHomeBackTop;
      ImageView navHomeBackTop = rootView.findViewById(id);
      if (navHomeBackTop == null) {
        break missingId;
      }

      id = R.id.navLive;
      ImageView navLive = rootView.findViewById(id);
      if (navLive == null) {
        break missingId;
      }

      id = R.id.navMe;
      ImageView navMe = rootView.findViewById(id);
      if (navMe == null) {
        break missingId;
      }

      id = R.id.navMsg;
      ImageView navMsg = rootView.findViewById(id);
      if (navMsg == null) {
        break missingId;
      }

      id = R.id.navPlus;
      ImageView navPlus = rootView.findViewById(id);
      if (navPlus == null) {
        break missingId;
      }

      id = R.id.newUserTask;
      ConstraintLayout newUserTask = rootView.findViewById(id);
      if (newUserTask == null) {
        break missingId;
      }

      id = R.id.newUserTaskIcon;
      SimpleDraweeView newUserTaskIcon = rootView.findViewById(id);
      if (newUserTaskIcon == null) {
        break missingId;
      }

      id = R.id.newUserTaskLayout;
      ConstraintLayout newUserTaskLayout = rootView.findViewById(id);
      if (newUserTaskLayout == null) {
        break missingId;
      }

      id = R.id.newUserTaskTitle;
      TextView newUserTaskTitle = rootView.findViewById(id);
      if (newUserTaskTitle == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = rootView.findViewById(id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.spaceEndNewTask;
      Space spaceEndNewTask = rootView.findViewById(id);
      if (spaceEndNewTask == null) {
        break missingId;
      }

      id = R.id.taskProgress;
      ProgressBar taskProgress = rootView.findViewById(id);
      if (taskProgress == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tvMqttState;
      TextView tvMqttState = rootView.findViewById(id);
      if (tvMqttState == null) {
        break missingId;
      }

      id = R.id.tvRongState;
      TextView tvRongState = rootView.findViewById(id);
      if (tvRongState == null) {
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

      id = R.id.vCloseFocus;
      View vCloseFocus = rootView.findViewById(id);
      if (vCloseFocus == null) {
        break missingId;
      }

      id = R.id.viewPager;
      BugFixedViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast repeats the one already made for mainRoot, so it cannot fail at
      // this point. The argument order must mirror the constructor's parameters one for one.
      return new MainLayoutBinding((ConstraintLayout) rootView, bgGuideNear, bgGuideSlide,
          clPopTask, binding_deleteLayout, drawBtn, guideHandGif, ivBackTop, ivClose, ivGuideHand,
          ivGuideSlideHand, ivGuideSlideUp, ivIcon, mainRoot, moreIcon, msgGuideBottom,
          msgGuideEmpty, msgGuideTop, msgGuideView, msgUnread, nav, navDynamic, navDynamicBackTop,
          navHome, navHomeBackTop, navLive, navMe, navMsg, navPlus, newUserTask, newUserTaskIcon,
          newUserTaskLayout, newUserTaskTitle, plus, spaceEndNewTask, taskProgress, tvBtn,
          tvMqttState, tvRongState, tvTip, tvTitle, vCloseFocus, viewPager);
    }
    // This is reached only through a break. getResourceName turns the stored id into a
    // package:type/entry name, so a missing tvTip produces a message ending in :id/tvTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
