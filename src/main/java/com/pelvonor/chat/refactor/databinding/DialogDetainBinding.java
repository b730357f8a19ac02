/*
 * Either inflate overload builds the view tree without attaching it, optionally adds it to a
 * parent, then hands the root to bind. bind fetches the close icon, photo, tips text and unlock
 * text and passes them to the private constructor. A view that cannot be found stops binding with
 * a NullPointerException that names its id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.refactor.R;

/** Holds the views of R.layout.dialog_detain, each looked up once by bind. */
public final class DialogDetainBinding implements ViewBinding {
  /**
   * The root is reached only through getRoot, typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView detainPrivatePhotoClose;

  @NonNull
  public final ImageView detainPrivatePhoto;

  @NonNull
  public final TextView detainTips;

  @NonNull
  public final TextView detainUnlock;

  private DialogDetainBinding(@NonNull LinearLayout rootView, @NonNull ImageView detainPrivatePhotoClose, @NonNull ImageView detainPrivatePhoto, @NonNull TextView detainTips, @NonNull TextView detainUnlock) {
    this.rootView = rootView;
    this.detainPrivatePhotoClose = detainPrivatePhotoClose;
    this.detainPrivatePhoto = detainPrivatePhoto;
    this.detainTips = detainTips;
    this.detainUnlock = detainUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no layout params from a container and nothing
   * attached.
   */
  @NonNull
  public static DialogDetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the one shared throw below, with id still
    // set to the view that was missing.
    missingId: {
      id = R.id.detainPrivatePhotoClose;
      ImageView detainPrivatePhotoClose = rootView.findViewById(id);
      if (detainPrivatePhotoClose == null) {
        break missingId;
      }

      id = R.id.detainPrivatePhoto;
      ImageView detainPrivatePhoto = rootView.findViewById(id);
      if (detainPrivatePhoto == null) {
        break missingId;
      }

      id = R.id.detainTips;
      TextView detainTips = rootView.findViewById(id);
      if (detainTips == null) {
        break missingId;
      }

      id = R.id.detainUnlock;
      TextView detainUnlock = rootView.findViewById(id);
      if (detainUnlock == null) {
        break missingId;
      }

      return new DialogDetainBinding((LinearLayout) rootView, detainPrivatePhotoClose, detainPrivatePhoto, detainTips, detainUnlock);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
