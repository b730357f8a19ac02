/*
 * Binds the notification_big layout, a LinearLayout holding two images and three text views, to
 * typed fields. The inflate overloads create the tree and pass its root to bind. bind resolves
 * each id under that root and throws naming the first missing one, so any instance it returns has
 * all five fields set.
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

public final class NotificationBigBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private NotificationBigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBigBg,
      @NonNull ImageView ivIcon, @NonNull TextView tvAppName, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBigBg = ivBigBg;
    this.ivIcon = ivIcon;
    this.tvAppName = tvAppName;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; without a parent the root's layout parameters from XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a true attachToParent adds the view afterwards, so it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.notification_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup shares one exit, and id keeps the id that failed. If ivBigBg and ivIcon are
    // found but tvAppName is not, id is R.id.tvAppName and that name appears in the exception.
    missingId: {
      id = R.id.ivBigBg;
      ImageView ivBigBg = rootView.findViewById(id);
      if (ivBigBg == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root of another type fails this cast with
      // ClassCastException.
      return new NotificationBigBinding((LinearLayout) rootView, ivBigBg, ivIcon, tvAppName,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
