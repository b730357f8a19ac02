/*
 * Gives typed access to the six views of item_dynamic_comment under a LinearLayout root. Both
 * inflate overloads end in bind, which looks each view up by id once, in a fixed order. bind
 * either builds the binding or throws, naming the first id it could not find. The fields are final
 * and set only in the private constructor, so a binding never changes after bind returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ItemDynamicCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ImageView commentAvatar;

  @NonNull
  public final TextView commentContent;

  @NonNull
  public final TextView commentNickname;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final TextView tvCount;

  private ItemDynamicCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clComment, @NonNull ImageView commentAvatar,
      @NonNull TextView commentContent, @NonNull TextView commentNickname,
      @NonNull TextView commentTime, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.clComment = clComment;
    this.commentAvatar = commentAvatar;
    this.commentContent = commentContent;
    this.commentNickname = commentNickname;
    this.commentTime = commentTime;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent only turns the root's
    // layout_ attributes into layout params, and the returned view is the inflated root, not the
    // parent, which bind needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so when a break leaves this block, id still holds the
    // id of the view that was not found. If several views are missing, cl_comment is reported
    // first because it is checked first.
    missingId: {
      id = R.id.cl_comment;
      ConstraintLayout clComment = rootView.findViewById(id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.comment_avatar;
      ImageView commentAvatar = rootView.findViewById(id);
      if (commentAvatar == null) {
        break missingId;
      }

      id = R.id.comment_content;
      TextView commentContent = rootView.findViewById(id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_nickname;
      TextView commentNickname = rootView.findViewById(id);
      if (commentNickname == null) {
        break missingId;
      }

      id = R.id.comment_time;
      TextView commentTime = rootView.findViewById(id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here
      // even when all six ids are found.
      return new ItemDynamicCommentBinding((LinearLayout) rootView, clComment, commentAvatar,
          commentContent, commentNickname, commentTime, tvCount);
    }
    // getResourceName turns the int id into its full name, e.g. com.pelvonor.chat:id/tv_count, so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
