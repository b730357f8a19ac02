/*
 * Binds six views of the dialog_bestfriend layout, two ImageViews and four TextViews, under a
 * LinearLayout root. inflate builds the tree and calls bind. bind finds each id under the root in
 * the order below and constructs the binding only when all six are present, so the public fields
 * are never null. The first absent id is reported by name in a NullPointerException.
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

/** Holds the views of R.layout.dialog_bestfriend, each looked up once by bind. */
public final class DialogBestfriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvVoiceBtn;

  @NonNull
  public final TextView tvTip;

  /**
   * The parameter order must match the call in bind; the four TextView parameters sit next to each
   * other, so swapping two of them would still compile.
   */
  private DialogBestfriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivBg, @NonNull TextView tvTitle, @NonNull TextView tvBtn, @NonNull TextView tvVoiceBtn, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
    this.tvBtn = tvBtn;
    this.tvVoiceBtn = tvVoiceBtn;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBestfriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBestfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent without attaching it so the layout_ attributes resolve;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_bestfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBestfriendBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view the break leaves id at that lookup; for example, if tvVoiceBtn is absent,
    // the first four checks pass and the message names tvVoiceBtn.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tvVoiceBtn;
      TextView tvVoiceBtn = rootView.findViewById(id);
      if (tvVoiceBtn == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogBestfriendBinding((LinearLayout) rootView, ivClose, ivBg, tvTitle, tvBtn, tvVoiceBtn, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
