/*
 * Ties close and textView in avchat_no_coin_notice_pop to a holder built by bind. The inflate
 * overloads create the view tree and pass its root to bind, which throws a NullPointerException
 * naming the first id it cannot find.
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

/**
 * The no-coin tip shown above the in-call recharge icon.
 */
public final class AvchatNoCoinNoticePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView textView;

  private AvchatNoCoinNoticePopBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView textView) {
    this.rootView = rootView;
    this.close = close;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvchatNoCoinNoticePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so layout params come from parent, and then adds the view only
   * when asked; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static AvchatNoCoinNoticePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avchat_no_coin_notice_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvchatNoCoinNoticePopBinding bind(@NonNull View rootView) {
    int id;
    // If close is missing, the break happens with id still set to R.id.close and textView is never
    // searched, so the message names close.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new AvchatNoCoinNoticePopBinding((LinearLayout) rootView, close, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
