/*
 * Holds the views of one chat row so callers reach them as fields instead of looking them up.
 * inflate builds the row from R.layout.message_item and hands it to bind. bind finds the ten views
 * by id under the root, in order, and builds the binding only when all of them are present.
 * getRoot returns the row's LinearLayout. The fields are final and set once in the private
 * constructor, so a binding always matches the view tree it was made from.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding of R.layout.message_item: one row of the chat, a tip line or a left or right message.
 */
public final class MessageItemBinding implements ViewBinding {
  /**
   * The root, returned by getRoot; it is private, unlike the child views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftAvatar;

  @NonNull
  public final FrameLayout leftMessage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final View leftPayStatus;

  @NonNull
  public final ImageView rightAvatar;

  @NonNull
  public final FrameLayout rightMessage;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final View rightPayStatus;

  @NonNull
  public final ImageView sendError;

  @NonNull
  public final TextView systemMessage;

  private MessageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftAvatar, @NonNull FrameLayout leftMessage, @NonNull LinearLayout leftPanel, @NonNull View leftPayStatus, @NonNull ImageView rightAvatar, @NonNull FrameLayout rightMessage, @NonNull LinearLayout rightPanel, @NonNull View rightPayStatus, @NonNull ImageView sendError, @NonNull TextView systemMessage) {
    this.rootView = rootView;
    this.leftAvatar = leftAvatar;
    this.leftMessage = leftMessage;
    this.leftPanel = leftPanel;
    this.leftPayStatus = leftPayStatus;
    this.rightAvatar = rightAvatar;
    this.rightMessage = rightMessage;
    this.rightPanel = rightPanel;
    this.rightPayStatus = rightPayStatus;
    this.sendError = sendError;
    this.systemMessage = systemMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row gets no layout params from a container and is not attached
   * to one.
   */
  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent's layout params are
    // applied and the row's own root is returned; attaching is done by hand below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the first view that was not
    // found.
    int id;
    // Each lookup breaks out of this labeled block on null, so the return inside is reached only
    // when every view was found.
    missingId: {
      id = R.id.leftAvatar;
      ImageView leftAvatar = rootView.findViewById(id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.leftMessage;
      FrameLayout leftMessage = rootView.findViewById(id);
      if (leftMessage == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.leftPayStatus;
      View leftPayStatus = rootView.findViewById(id);
      if (leftPayStatus == null) {
        break missingId;
      }

      id = R.id.rightAvatar;
      ImageView rightAvatar = rootView.findViewById(id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.rightMessage;
      FrameLayout rightMessage = rootView.findViewById(id);
      if (rightMessage == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      LinearLayout rightPanel = rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.rightPayStatus;
      View rightPayStatus = rootView.findViewById(id);
      if (rightPayStatus == null) {
        break missingId;
      }

      id = R.id.sendError;
      ImageView sendError = rootView.findViewById(id);
      if (sendError == null) {
        break missingId;
      }

      id = R.id.systemMessage;
      TextView systemMessage = rootView.findViewById(id);
      if (systemMessage == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; any other type makes this cast throw
      // ClassCastException.
      return new MessageItemBinding((LinearLayout) rootView, leftAvatar, leftMessage, leftPanel, leftPayStatus, rightAvatar, rightMessage, rightPanel, rightPayStatus, sendError, systemMessage);
    }
    // getResourceName gives the full resource name, e.g. package:id/leftPanel if leftPanel were
    // missing, so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
