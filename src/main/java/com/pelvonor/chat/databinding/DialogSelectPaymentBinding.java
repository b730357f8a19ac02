/*
 * Binds the seven child views of the dialog_select_payment layout, whose root is a
 * ConstraintLayout: the agreement text and checkbox, the confirm button, the close image, the list
 * and the title. The inflate overloads load the layout and pass its root to bind. bind resolves
 * each child by ID and constructs the binding only when all are found. A null lookup instead leads
 * to an exception naming the first missing ID.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.common.widget.CommonShapeButton;

public final class DialogSelectPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final CommonShapeButton btnConfirm;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView contract;

  @NonNull
  public final CheckBox contractCheck;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private; the only caller is bind, which passes views it has already found.
   */
  private DialogSelectPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agree,
      @NonNull CommonShapeButton btnConfirm, @NonNull ImageView close, @NonNull TextView contract,
      @NonNull CheckBox contractCheck, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.agree = agree;
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.contract = contract;
    this.contractCheck = contractCheck;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; the parent is used
    // only for LayoutParams.
    View root = inflater.inflate(R.layout.dialog_select_payment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Each lookup stores its ID before searching, so a break leaves id naming exactly the view
    // that was missing.
    missingId: {
      id = R.id.agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // findViewById's result is cast to the declared type on assignment, so a view with this ID
      // but of a different class raises ClassCastException instead of reaching the missing-ID
      // path.
      CommonShapeButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contract;
      TextView contract = rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      id = R.id.contractCheck;
      CheckBox contractCheck = rootView.findViewById(id);
      if (contractCheck == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root must be a ConstraintLayout
      // for the cast to succeed.
      return new DialogSelectPaymentBinding((ConstraintLayout) rootView, agree, btnConfirm, close,
          contract, contractCheck, recyclerView, title);
    }
    // Maps the failing numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
