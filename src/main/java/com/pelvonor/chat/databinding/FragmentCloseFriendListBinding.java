/*
 * Wraps the fragment_close_friend_list layout, whose root is a ConstraintLayout, in a binding with
 * four required child views. bind looks them up in the order groupEmpty, rcFriendList,
 * refreshLayout, tvFriendNum and throws on the first one not found. The inflate overloads reach
 * the same result by inflating first.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.CustomSwipeRefreshLayout;
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

/**
 * Binding of R.layout.fragment_close_friend_list: the close-friends count, list and empty view.
 */
public final class FragmentCloseFriendListBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to it; getRoot returns the same type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call on
   * this field shows or hides all of them together.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final LoadMoreRecyclerView rcFriendList;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvFriendNum;

  private FragmentCloseFriendListBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupEmpty, @NonNull LoadMoreRecyclerView rcFriendList, @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TextView tvFriendNum) {
    this.rootView = rootView;
    this.groupEmpty = groupEmpty;
    this.rcFriendList = rcFriendList;
    this.refreshLayout = refreshLayout;
    this.tvFriendNum = tvFriendNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloseFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloseFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root instead of parent, and that root
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_close_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloseFriendListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recorded before each lookup so the exception below can name the view that
      // failed. With refreshLayout absent, for example, groupEmpty and rcFriendList are found and
      // the message names refreshLayout.
      id = R.id.groupEmpty;
      Group groupEmpty = rootView.findViewById(id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.rcFriendList;
      LoadMoreRecyclerView rcFriendList = rootView.findViewById(id);
      if (rcFriendList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvFriendNum;
      TextView tvFriendNum = rootView.findViewById(id);
      if (tvFriendNum == null) {
        break missingId;
      }

      return new FragmentCloseFriendListBinding((ConstraintLayout) rootView, groupEmpty, rcFriendList, refreshLayout, tvFriendNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
