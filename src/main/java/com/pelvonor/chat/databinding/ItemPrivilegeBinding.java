/*
 * Binds item_privilege: a LinearLayout root with ivImg and tvName. inflate returns whatever bind
 * builds from the freshly inflated root, so both routes share the same checks and the same failure
 * message.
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
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.item_privilege, each looked up once by bind. */
public final class ItemPrivilegeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvName;

  private ItemPrivilegeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated row itself, not the parent, which is what bind
    // needs. Attaching, if asked for, happens afterwards.
    View root = inflater.inflate(R.layout.item_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivilegeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivImg is looked up first, so when both views are absent the error names ivImg.
      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPrivilegeBinding((LinearLayout) rootView, ivImg, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that drops or renames tvName therefore fails here at bind time, with the full
    // resource name in the message, rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
