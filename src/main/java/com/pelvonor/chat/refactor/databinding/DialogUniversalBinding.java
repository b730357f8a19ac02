/*
 * Wraps dialog_universal: a FrameLayout root plus seven views found by id (content area, title,
 * image, message, no-prompt check box, negative and positive buttons). Both inflate overloads
 * create the tree and pass it to bind. bind looks up the seven views and constructs the binding,
 * or throws a NullPointerException naming the first missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.refactor.R;

/** Holds the views of R.layout.dialog_universal, each looked up once by bind. */
public final class DialogUniversalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any element with this id satisfies bind, whatever its class.
   */
  @NonNull
  public final View contentLayout;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final CheckBox noPrompt;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  /**
   * Private, so a binding only comes from bind, which has already checked every field for null.
   */
  private DialogUniversalBinding(@NonNull FrameLayout rootView, @NonNull View contentLayout, @NonNull TextView alertTitle, @NonNull ImageView alertImg, @NonNull TextView alertMessage, @NonNull CheckBox noPrompt, @NonNull TextView negativeButton, @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.alertTitle = alertTitle;
    this.alertImg = alertImg;
    this.alertMessage = alertMessage;
    this.noPrompt = noPrompt;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUniversalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflateBinding calls this overload by reflection with attachToParent false, so a binding used
   * through BaseBindingFragment or BaseBindingDialogFragment is never attached here; the caller
   * places the returned root itself.
   */
  @NonNull
  public static DialogUniversalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_universal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUniversalBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById, which searches rootView and its descendants;
    // e.g. a layout missing only positiveButton passes six checks and reports positiveButton.
    missingId: {
      id = R.id.contentLayout;
      View contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.alertTitle;
      TextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.alertImg;
      ImageView alertImg = rootView.findViewById(id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      TextView alertMessage = rootView.findViewById(id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.noPrompt;
      CheckBox noPrompt = rootView.findViewById(id);
      if (noPrompt == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new DialogUniversalBinding((FrameLayout) rootView, contentLayout, alertTitle, alertImg, alertMessage, noPrompt, negativeButton, positiveButton);
    }
    // Reached only through a break, so id is always one of the seven ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
