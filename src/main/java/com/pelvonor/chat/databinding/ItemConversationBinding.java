/*
 * Binds the item_conversation layout to typed final fields: a ConstraintLayout root and seven
 * required child views. The inflate overloads produce the root and pass it to bind, which returns
 * a binding only when all seven lookups succeed. Callers then reach the views through the public
 * fields and the root through getRoot.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class ItemConversationBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public fields below are all views found inside this tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView name;

  /**
   * Even this Space view is required, so a layout that drops it makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView unreadNum;

  /**
   * Private, so instances come only from bind, after every view has been checked against null.
   */
  private ItemConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView dot, @NonNull TextView lastMessage,
      @NonNull TextView messageTime, @NonNull TextView name, @NonNull Space space,
      @NonNull TextView unreadNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.dot = dot;
    this.lastMessage = lastMessage;
    this.messageTime = messageTime;
    this.name = name;
    this.space = space;
    this.unreadNum = unreadNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no LayoutParams from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the view is added to the parent at most once, by the check
    // below.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Every
   * lookup must find its view, since there are no optional views here.
   */
  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // A break from this block skips the constructor call, leaving id at the lookup that failed.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.dot;
      // The found view is cast to ImageView on assignment, so a different class under this id
      // throws ClassCastException.
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = rootView.findViewById(id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = rootView.findViewById(id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.unread_num;
      TextView unreadNum = rootView.findViewById(id);
      if (unreadNum == null) {
        break missingId;
      }

      return new ItemConversationBinding((ConstraintLayout) rootView, avatar, dot, lastMessage,
          messageTime, name, space, unreadNum);
    }
    // Example: if unread_num is the only missing view, the six earlier lookups all succeed, id
    // ends as R.id.unread_num, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
