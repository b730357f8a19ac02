/*
 * Binds the recycler_payment_item layout, a ConstraintLayout row with an ImageView named checkbox
 * and a TextView named payment, to typed final fields. inflate builds the view and hands it to
 * bind. bind resolves both children by ID before the private constructor stores them.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class RecyclerPaymentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView payment;

  private RecyclerPaymentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView payment) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.payment = payment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the layout params match it. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.recycler_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPaymentItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing checkbox is reported before payment is checked, because id keeps the last ID tried
    // when the block is left early.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = rootView.findViewById(id);
      if (payment == null) {
        break missingId;
      }

      return new RecyclerPaymentItemBinding((ConstraintLayout) rootView, checkbox, payment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
