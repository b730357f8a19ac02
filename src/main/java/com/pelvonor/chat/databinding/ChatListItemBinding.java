/*
 * Binds the views of the chat_list_item layout, whose root is a SwipeLayout, to non-null public
 * fields. inflate creates the tree from R.layout.chat_list_item and passes it to bind. bind looks
 * up each id in turn under the root and throws naming the first one absent; otherwise it builds
 * the binding through the private constructor. The swipe field and getRoot return the same root
 * object.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.jiandanlangman.htmltextview.HTMLTextView;
import com.pelvonor.chat.R;

/**
 * This class implements a {@link ViewBinding} to provide direct access to the views
 * that are part of the {@code chat_list_item.xml} layout file.
 */
@SuppressWarnings("ALL")
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView del;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final HTMLTextView formattedContent;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivNoDisturbing;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView top;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView unread;

  /**
   * Only bind calls this, after every lookup succeeded. Several parameters share the TextView or
   * ImageView type, so the argument order in bind must match this list exactly or views land in
   * the wrong fields.
   */
  private ChatListItemBinding(@NonNull SwipeLayout rootView, @NonNull ImageFilterView avatar,
      @NonNull ImageView checkBox, @NonNull TextView del, @NonNull ImageView dot,
      @NonNull HTMLTextView formattedContent, @NonNull ConstraintLayout itemLayout,
      @NonNull ImageView ivNoDisturbing, @NonNull TextView nickname, @NonNull LinearLayout otherLayout,
      @NonNull SwipeLayout swipe, @NonNull TextView time, @NonNull TextView top,
      @NonNull TextView tvLabel, @NonNull TextView unread) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkBox = checkBox;
    this.del = del;
    this.dot = dot;
    this.formattedContent = formattedContent;
    this.itemLayout = itemLayout;
    this.ivNoDisturbing = ivNoDisturbing;
    this.nickname = nickname;
    this.otherLayout = otherLayout;
    this.swipe = swipe;
    this.time = time;
    this.top = top;
    this.tvLabel = tvLabel;
    this.unread = unread;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the item's own SwipeLayout root and not
    // parent. A given parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only the first id missing in this sequence is reported. For example, if del is absent:
    // avatar and checkBox are found, the lookup for R.id.del returns null, and the exception names
    // del without checking the views after it.
    missingId: {
      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkBox;
      ImageView checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.del;
      TextView del = rootView.findViewById(id);
      if (del == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.formattedContent;
      HTMLTextView formattedContent = rootView.findViewById(id);
      if (formattedContent == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      ConstraintLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ivNoDisturbing;
      ImageView ivNoDisturbing = rootView.findViewById(id);
      if (ivNoDisturbing == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      LinearLayout otherLayout = rootView.findViewById(id);
      if (otherLayout == null) {
        break missingId;
      }

      // swipe is the root view itself, cast rather than looked up, so it needs no null check. A
      // root of another type throws ClassCastException here, once the lookups before it have all
      // succeeded.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.unread;
      TextView unread = rootView.findViewById(id);
      if (unread == null) {
        break missingId;
      }

      // rootView and swipe are the same object, so getRoot and the swipe field agree.
      return new ChatListItemBinding((SwipeLayout) rootView, avatar, checkBox, del, dot,
          formattedContent, itemLayout, ivNoDisturbing, nickname, otherLayout, swipe, time, top,
          tvLabel, unread);
    }
    // Reached only by a break. id still holds the failed lookup's id, and getResourceName turns it
    // into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
