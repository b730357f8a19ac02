/*
 * Binds the notification_common layout, a LinearLayout with one icon image and three text views,
 * to typed fields. Both inflate overloads end in bind, which finds each child by id under the root
 * and builds the binding only if every lookup returns a view. When a lookup fails, bind throws an
 * exception naming the first missing id.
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

public final class NotificationCommonBinding implements ViewBinding {
  /**
   * Root view as given to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private NotificationCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvAppName, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static NotificationCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is detached and the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; any attachment is the separate addView
    // below, which fails with a null parent.
    View root = inflater.inflate(R.layout.notification_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which id is reported. If both tvContent and tvTitle were missing,
    // only tvContent is named, because the block is left at the first null.
    missingId: {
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

      // Runs only when all four views were found; the cast rejects a root that is not a
      // LinearLayout.
      return new NotificationCommonBinding((LinearLayout) rootView, ivIcon, tvAppName, tvContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the failed id into its package:type/name string for the message; the thrown type is
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
