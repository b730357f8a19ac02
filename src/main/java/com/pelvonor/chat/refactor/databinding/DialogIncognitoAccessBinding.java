/*
 * Binds the dialog_incognito_access layout, giving typed access to its close image and two text
 * views. inflate creates the tree, optionally attaches it, and then calls bind. bind looks up each
 * view by id under the root, throws naming the first absent one, and otherwise returns a binding
 * whose fields are all set.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class DialogIncognitoAccessBinding implements ViewBinding {
  /**
   * Root as passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView sureAccess;

  @NonNull
  public final TextView tvTips;

  private DialogIncognitoAccessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView sureAccess, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.sureAccess = sureAccess;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIncognitoAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the tree stays detached and the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIncognitoAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment is a separate addView, so a true flag requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_incognito_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIncognitoAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still holding the id just tried. Example: if ivClose
    // is found but sureAccess is not, id equals R.id.sureAccess and the message names that
    // resource.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.sureAccess;
      TextView sureAccess = rootView.findViewById(id);
      if (sureAccess == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast fails with ClassCastException if the
      // root is another layout type.
      return new DialogIncognitoAccessBinding((ConstraintLayout) rootView, ivClose, sureAccess,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
