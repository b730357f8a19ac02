/*
 * Binds the six child views of the dialog_input_phone_number layout, whose root is a
 * ConstraintLayout, to final fields. The inflate overloads load the layout and pass its root to
 * bind. bind looks up each child in turn and builds the binding only when all six are present;
 * otherwise it throws naming the first ID it could not find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class DialogInputPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final View verticalLine;

  /**
   * Private; bind is its only caller and passes only views it has checked for null.
   */
  private DialogInputPhoneNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull EditText editPhone,
      @NonNull View horizontalLine, @NonNull TextView title, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.editPhone = editPhone;
    this.horizontalLine = horizontalLine;
    this.title = title;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is returned and bound;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_input_phone_number, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Lookups run in a fixed order. For example, if both confirm and title are absent, the
    // exception names confirm because its check comes first.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.editPhone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      // This ID is written in snake_case (horizontal_line) while its field is camelCase, and
      // vertical_line below follows the same pattern.
      id = R.id.horizontal_line;
      View horizontalLine = rootView.findViewById(id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      return new DialogInputPhoneNumberBinding((ConstraintLayout) rootView, cancel, confirm,
          editPhone, horizontalLine, title, verticalLine);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
