/*
 * Binds the notification_live layout, a LinearLayout with three images and three text views, to
 * typed fields. The inflate overloads build the tree and delegate to bind, which looks up each
 * child by id in field order. bind throws naming the first id it cannot find; otherwise it passes
 * all six views to the private constructor, so a returned binding never has a null field.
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

public final class NotificationLiveBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivUserLogo;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Looked up and stored as an ImageView, so the view with id vTop1 must be an ImageView or a
   * subclass of it.
   */
  @NonNull
  public final ImageView vTop1;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private NotificationLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivUserLogo, @NonNull TextView tvAppName, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull ImageView vTop1) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivUserLogo = ivUserLogo;
    this.tvAppName = tvAppName;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vTop1 = vTop1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with the parent used only for layout parameters; a true flag
    // then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A single exit serves all six lookups, and id is left at the one that failed. Example: with
    // ivIcon and ivUserLogo present but tvAppName absent, the third lookup returns null, the break
    // keeps id at R.id.tvAppName, and the message names it.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivUserLogo;
      ImageView ivUserLogo = rootView.findViewById(id);
      if (ivUserLogo == null) {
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

      id = R.id.vTop1;
      ImageView vTop1 = rootView.findViewById(id);
      if (vTop1 == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new NotificationLiveBinding((LinearLayout) rootView, ivIcon, ivUserLogo, tvAppName,
          tvContent, tvTitle, vTop1);
    }
    // getResourceName gives the package:type/name form of the id that failed, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
