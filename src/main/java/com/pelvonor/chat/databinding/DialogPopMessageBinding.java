/*
 * Binds the three text views of the dialog_pop_message layout under a LinearLayout root. bind
 * resolves them in the order title, text, button, and throws a NullPointerException naming the
 * first id absent from the view tree.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.dialog_pop_message, each looked up once by bind. */
public final class DialogPopMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopTitle;

  @NonNull
  public final TextView tvPopText;

  @NonNull
  public final TextView tvPopBtn;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogPopMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPopTitle, @NonNull TextView tvPopText, @NonNull TextView tvPopBtn) {
    this.rootView = rootView;
    this.tvPopTitle = tvPopTitle;
    this.tvPopText = tvPopText;
    this.tvPopBtn = tvPopBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, inflation completes and then addView fails with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pop_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, so these views may sit at any depth
      // below the root.
      id = R.id.tvPopTitle;
      TextView tvPopTitle = rootView.findViewById(id);
      if (tvPopTitle == null) {
        break missingId;
      }

      id = R.id.tvPopText;
      TextView tvPopText = rootView.findViewById(id);
      if (tvPopText == null) {
        break missingId;
      }

      id = R.id.tvPopBtn;
      TextView tvPopBtn = rootView.findViewById(id);
      if (tvPopBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new DialogPopMessageBinding((LinearLayout) rootView, tvPopTitle, tvPopText, tvPopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
