/*
 * Binds the eight views of item_new_user_gift_progress under a LinearLayout root, among them a
 * Fresco SimpleDraweeView and a plain View. Callers get a binding only from bind, directly or
 * through inflate. bind returns it only after all eight lookups succeed. The fields are final and
 * public, so callers reach each view through them without further findViewById calls.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.item_new_user_gift_progress, each looked up once by bind. */
public final class ItemNewUserGiftProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so a view of any class with id spaceLeft satisfies the lookup.
   */
  @NonNull
  public final View spaceLeft;

  @NonNull
  public final ImageView ivGrayIcon;

  @NonNull
  public final ImageView ivGiftGet;

  @NonNull
  public final SimpleDraweeView newUserTaskGifIcon;

  @NonNull
  public final ImageView ivBtnGiftGet;

  @NonNull
  public final TextView tvGiftTitle;

  @NonNull
  public final TextView tvBtnGift;

  @NonNull
  public final TextView tvText;

  private ItemNewUserGiftProgressBinding(@NonNull LinearLayout rootView, @NonNull View spaceLeft, @NonNull ImageView ivGrayIcon, @NonNull ImageView ivGiftGet, @NonNull SimpleDraweeView newUserTaskGifIcon, @NonNull ImageView ivBtnGiftGet, @NonNull TextView tvGiftTitle, @NonNull TextView tvBtnGift, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.spaceLeft = spaceLeft;
    this.ivGrayIcon = ivGrayIcon;
    this.ivGiftGet = ivGiftGet;
    this.newUserTaskGifIcon = newUserTaskGifIcon;
    this.ivBtnGiftGet = ivBtnGiftGet;
    this.tvGiftTitle = tvGiftTitle;
    this.tvBtnGift = tvBtnGift;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserGiftProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached and without parent-built layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewUserGiftProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_user_gift_progress, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUserGiftProgressBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in the order of the constructor's parameters and break at the first
    // null. For a layout lacking both ivGiftGet and tvText, the exception names ivGiftGet.
    missingId: {
      id = R.id.spaceLeft;
      View spaceLeft = rootView.findViewById(id);
      if (spaceLeft == null) {
        break missingId;
      }

      id = R.id.ivGrayIcon;
      ImageView ivGrayIcon = rootView.findViewById(id);
      if (ivGrayIcon == null) {
        break missingId;
      }

      id = R.id.ivGiftGet;
      ImageView ivGiftGet = rootView.findViewById(id);
      if (ivGiftGet == null) {
        break missingId;
      }

      id = R.id.newUserTaskGifIcon;
      // findViewById is generic, so this assignment casts at run time. A view with this id that is
      // not a SimpleDraweeView throws ClassCastException instead of taking the missing-id path.
      SimpleDraweeView newUserTaskGifIcon = rootView.findViewById(id);
      if (newUserTaskGifIcon == null) {
        break missingId;
      }

      id = R.id.ivBtnGiftGet;
      ImageView ivBtnGiftGet = rootView.findViewById(id);
      if (ivBtnGiftGet == null) {
        break missingId;
      }

      id = R.id.tvGiftTitle;
      TextView tvGiftTitle = rootView.findViewById(id);
      if (tvGiftTitle == null) {
        break missingId;
      }

      id = R.id.tvBtnGift;
      TextView tvBtnGift = rootView.findViewById(id);
      if (tvBtnGift == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new ItemNewUserGiftProgressBinding((LinearLayout) rootView, spaceLeft, ivGrayIcon, ivGiftGet, newUserTaskGifIcon, ivBtnGiftGet, tvGiftTitle, tvBtnGift, tvText);
    }
    // Reached only through a break, with id left on the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
