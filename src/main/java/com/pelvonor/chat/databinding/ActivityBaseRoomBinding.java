/*
 * Looks up the views of a room screen layout by their ids and keeps them in final fields. inflate
 * creates the layout unattached, optionally adds it to a parent, and passes its root to bind. bind
 * checks ten ids in field order and throws NullPointerException naming the first one missing; the
 * views come from this app, a room library and the chat room widgets.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.chat520.roomlibrary.ViewLive;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.chatroom.widget.DuelGradientView;
import com.pelvonor.chat.modules.room.widgets.ViewLiveGroup;

/** Holds the views of R.layout.activity_base_room, each looked up once by bind. */
public final class ActivityBaseRoomBinding implements ViewBinding {
  /**
   * The layout root, which must be a FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DuelGradientView dgvBg;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llBigViewGroup;

  /**
   * The four ViewLive fields are separate views found under four different ids; this is the one
   * under vlBigView.
   */
  @NonNull
  public final ViewLive vlBigView;

  @NonNull
  public final ViewLive vlPkView;

  @NonNull
  public final ViewLive vlSmallViewPlay;

  @NonNull
  public final ViewLive vlSmallViewPublish;

  @NonNull
  public final ViewLiveGroup vlGroup;

  @NonNull
  public final ImageView ivRoomEnterCover;

  @NonNull
  public final FrameLayout startLiveLayout;

  /**
   * Private, so every instance comes from bind after all ten lookups have succeeded.
   */
  private ActivityBaseRoomBinding(@NonNull FrameLayout rootView, @NonNull DuelGradientView dgvBg, @NonNull FrameLayout container, @NonNull LinearLayout llBigViewGroup, @NonNull ViewLive vlBigView, @NonNull ViewLive vlPkView, @NonNull ViewLive vlSmallViewPlay, @NonNull ViewLive vlSmallViewPublish, @NonNull ViewLiveGroup vlGroup, @NonNull ImageView ivRoomEnterCover, @NonNull FrameLayout startLiveLayout) {
    this.rootView = rootView;
    this.dgvBg = dgvBg;
    this.container = container;
    this.llBigViewGroup = llBigViewGroup;
    this.vlBigView = vlBigView;
    this.vlPkView = vlPkView;
    this.vlSmallViewPlay = vlSmallViewPlay;
    this.vlSmallViewPublish = vlSmallViewPublish;
    this.vlGroup = vlGroup;
    this.ivRoomEnterCover = ivRoomEnterCover;
    this.startLiveLayout = startLiveLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching, so the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_base_room, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseRoomBinding bind(@NonNull View rootView) {
    // Tracks the id currently being checked, so the error after a break names that id.
    int id;
    // Any missing view breaks out to the error below; falling through to the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.dgvBg;
      DuelGradientView dgvBg = rootView.findViewById(id);
      if (dgvBg == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.llBigViewGroup;
      LinearLayout llBigViewGroup = rootView.findViewById(id);
      if (llBigViewGroup == null) {
        break missingId;
      }

      // The ViewLive and ViewLiveGroup lookups cast to those types, so an id bound to a different
      // view type throws ClassCastException.
      id = R.id.vlBigView;
      ViewLive vlBigView = rootView.findViewById(id);
      if (vlBigView == null) {
        break missingId;
      }

      id = R.id.vlPkView;
      ViewLive vlPkView = rootView.findViewById(id);
      if (vlPkView == null) {
        break missingId;
      }

      id = R.id.vlSmallViewPlay;
      ViewLive vlSmallViewPlay = rootView.findViewById(id);
      if (vlSmallViewPlay == null) {
        break missingId;
      }

      id = R.id.vlSmallViewPublish;
      ViewLive vlSmallViewPublish = rootView.findViewById(id);
      if (vlSmallViewPublish == null) {
        break missingId;
      }

      id = R.id.vlGroup;
      ViewLiveGroup vlGroup = rootView.findViewById(id);
      if (vlGroup == null) {
        break missingId;
      }

      id = R.id.ivRoomEnterCover;
      ImageView ivRoomEnterCover = rootView.findViewById(id);
      if (ivRoomEnterCover == null) {
        break missingId;
      }

      // The last lookup; the order of these checks decides which id is reported when several are
      // missing.
      id = R.id.startLiveLayout;
      FrameLayout startLiveLayout = rootView.findViewById(id);
      if (startLiveLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new ActivityBaseRoomBinding((FrameLayout) rootView, dgvBg, container, llBigViewGroup, vlBigView, vlPkView, vlSmallViewPlay, vlSmallViewPublish, vlGroup, ivRoomEnterCover, startLiveLayout);
    }
    // getResourceName gives the "package:type/entry" form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
