/*
 * Gives typed access to the chat_list_fragment layout, whose root must be a FrameLayout. bind
 * checks four ids below the root. For includeEmpty it hands the found view to
 * IncludeEmptyBinding.bind, so the included layout gets its own nested binding object rather than
 * flat fields in this class. inflate goes through bind, and any absent id ends in a
 * NullPointerException that names it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding of R.layout.chat_list_fragment: the conversation list, its loading view and its empty view.
 */
public final class ChatListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final ImageView conversationLoadingImage;

  @NonNull
  public final FrameLayout conversationLoadingLayout;

  /**
   * Holds a nested binding object rather than a View; the views it covers are defined by
   * IncludeEmptyBinding.
   */
  @NonNull
  public final IncludeEmptyBinding includeEmpty;

  private ChatListFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView chatList, @NonNull ImageView conversationLoadingImage, @NonNull FrameLayout conversationLoadingLayout, @NonNull IncludeEmptyBinding includeEmpty) {
    this.rootView = rootView;
    this.chatList = chatList;
    this.conversationLoadingImage = conversationLoadingImage;
    this.conversationLoadingLayout = conversationLoadingLayout;
    this.includeEmpty = includeEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; when attachToParent is true it must be
    // non-null, since addView is called on it below.
    View root = inflater.inflate(R.layout.chat_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatList;
      RecyclerView chatList = rootView.findViewById(id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.conversationLoadingImage;
      ImageView conversationLoadingImage = rootView.findViewById(id);
      if (conversationLoadingImage == null) {
        break missingId;
      }

      id = R.id.conversationLoadingLayout;
      FrameLayout conversationLoadingLayout = rootView.findViewById(id);
      if (conversationLoadingLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence is checked here; the typed lookups for
      // the included layout run inside IncludeEmptyBinding.bind, which is reached only after this
      // null check passes.
      id = R.id.includeEmpty;
      View includeEmpty = rootView.findViewById(id);
      if (includeEmpty == null) {
        break missingId;
      }
      // If the nested bind throws, that exception propagates directly; the throw at the end of
      // this method covers only this method's own four checks.
      IncludeEmptyBinding binding_includeEmpty = IncludeEmptyBinding.bind(includeEmpty);

      return new ChatListFragmentBinding((FrameLayout) rootView, chatList, conversationLoadingImage, conversationLoadingLayout, binding_includeEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
