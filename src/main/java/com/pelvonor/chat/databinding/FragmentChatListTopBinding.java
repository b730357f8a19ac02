/*
 * Exposes the two FrameLayout containers of the fragment_chat_list_top layout under a LinearLayout
 * root. bind requires both, checks flChatList before flChatTop, and throws for the first one
 * missing.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding of R.layout.fragment_chat_list_top: the containers of the chat list's top part and of the list.
 */
public final class FragmentChatListTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind adds no children to either container; it only hands back the reference found by
   * R.id.flChatList.
   */
  @NonNull
  public final FrameLayout flChatList;

  @NonNull
  public final FrameLayout flChatTop;

  private FragmentChatListTopBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flChatList, @NonNull FrameLayout flChatTop) {
    this.rootView = rootView;
    this.flChatList = flChatList;
    this.flChatTop = flChatTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root, which bind expects to
    // cast to LinearLayout. attachToParent true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_chat_list_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flChatList;
      FrameLayout flChatList = rootView.findViewById(id);
      if (flChatList == null) {
        break missingId;
      }

      id = R.id.flChatTop;
      FrameLayout flChatTop = rootView.findViewById(id);
      if (flChatTop == null) {
        break missingId;
      }

      // Reached only when both containers were found. If rootView is not a LinearLayout, the cast
      // throws ClassCastException here.
      return new FragmentChatListTopBinding((LinearLayout) rootView, flChatList, flChatTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
