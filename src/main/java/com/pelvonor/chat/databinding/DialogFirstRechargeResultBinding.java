/*
 * Binds four views of the dialog_first_recharge_result layout, an ImageView, two TextViews and a
 * RecyclerView, under a LinearLayout root. It uses the ids close, recyclerView and tvBtnOk, which
 * DialogFirstRechargeBinding also looks up. Each binding searches only its own root, so the shared
 * ids do not clash. inflate calls bind, which throws a NullPointerException naming the first
 * missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.dialog_first_recharge_result, each looked up once by bind. */
public final class DialogFirstRechargeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView tvTips;

  /**
   * No adapter or layout manager is set here; the list shows nothing until they are supplied.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBtnOk;

  private DialogFirstRechargeResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView tvTips, @NonNull RecyclerView recyclerView, @NonNull TextView tvBtnOk) {
    this.rootView = rootView;
    this.close = close;
    this.tvTips = tvTips;
    this.recyclerView = recyclerView;
    this.tvBtnOk = tvBtnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstRechargeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstRechargeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for LayoutParams only; attachToParent true needs a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.dialog_first_recharge_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstRechargeResultBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tvTips is missing, the close lookup passes, id stays at R.id.tvTips, and
    // getResourceName turns it into the id's name for the message.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBtnOk;
      TextView tvBtnOk = rootView.findViewById(id);
      if (tvBtnOk == null) {
        break missingId;
      }

      return new DialogFirstRechargeResultBinding((LinearLayout) rootView, close, tvTips, recyclerView, tvBtnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
