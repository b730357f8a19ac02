/*
 * Binds the activity_logout_account layout: the inflate methods build its view tree and pass it to
 * bind, which looks up eight required children by id in a fixed order. bind builds the binding
 * only if all eight are found, and otherwise throws, naming the first missing id. The fields
 * expose two buttons, two nested ConstraintLayouts, an image view and three text views, all
 * non-null once constructed.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityLogoutAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogoffComplete;

  @NonNull
  public final Button btnSureLogout;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clLogoffComplete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLogoffComplete;

  @NonNull
  public final TextView tvLogoffCompleteContent;

  /**
   * Only bind calls this, after a null check on every argument, so no field is ever null.
   */
  private ActivityLogoutAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLogoffComplete, @NonNull Button btnSureLogout,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clLogoffComplete,
      @NonNull ImageView ivImage, @NonNull TextView tvContent, @NonNull TextView tvLogoffComplete,
      @NonNull TextView tvLogoffCompleteContent) {
    this.rootView = rootView;
    this.btnLogoffComplete = btnLogoffComplete;
    this.btnSureLogout = btnSureLogout;
    this.clContent = clContent;
    this.clLogoffComplete = clLogoffComplete;
    this.ivImage = ivImage;
    this.tvContent = tvContent;
    this.tvLogoffComplete = tvLogoffComplete;
    this.tvLogoffCompleteContent = tvLogoffCompleteContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root rather than the
    // parent; a given parent only lends layout params until the addView below.
    View root = inflater.inflate(R.layout.activity_logout_account, parent, false);
    // A null parent with attachToParent true fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order listed; with both cl_content and tv_content absent, the exception
    // names cl_content, since it is checked first.
    missingId: {
      id = R.id.btn_logoff_complete;
      Button btnLogoffComplete = rootView.findViewById(id);
      if (btnLogoffComplete == null) {
        break missingId;
      }

      id = R.id.btnSureLogout;
      Button btnSureLogout = rootView.findViewById(id);
      if (btnSureLogout == null) {
        break missingId;
      }

      id = R.id.cl_content;
      // findViewById searches rootView and all its descendants, so these nested layouts are found
      // at any depth, not only as direct children.
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_logoff_complete;
      ConstraintLayout clLogoffComplete = rootView.findViewById(id);
      if (clLogoffComplete == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_logoff_complete;
      TextView tvLogoffComplete = rootView.findViewById(id);
      if (tvLogoffComplete == null) {
        break missingId;
      }

      id = R.id.tv_logoff_complete_content;
      TextView tvLogoffCompleteContent = rootView.findViewById(id);
      if (tvLogoffCompleteContent == null) {
        break missingId;
      }

      // Casting requires the layout's root itself to be a ConstraintLayout; a different root class
      // throws ClassCastException at this point.
      return new ActivityLogoutAccountBinding((ConstraintLayout) rootView, btnLogoffComplete,
          btnSureLogout, clContent, clLogoffComplete, ivImage, tvContent, tvLogoffComplete,
          tvLogoffCompleteContent);
    }
    // id holds the value from the lookup that broke out; its resource name, in package:id/entry
    // form, makes up the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
