/*
 * Holds the views of the layout R.layout.chat_text_long_click_pop_menu so callers reach them
 * through fields instead of repeated lookups. inflate loads the layout and hands its root to bind.
 * bind finds each required child by ID and either builds the holder or throws a
 * NullPointerException naming the first absent view. Lookups happen only once, inside bind, so the
 * fields stay tied to that one inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ChatTextLongClickPopMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  private ChatTextLongClickPopMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBottom, @NonNull LinearLayout llContent, @NonNull TextView textView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.llContent = llContent;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back detached and the inflater has no container to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does that, and parent is still passed so it
    // can supply layout params. With attachToParent true, parent must not be null, since addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.chat_text_long_click_pop_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id still holding the ID that failed and skips the constructor
    // call. The label and the later local String can share a name because Java keeps labels in
    // their own namespace.
    missingId: {
      id = R.id.ivBottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child was found.
      return new ChatTextLongClickPopMenuBinding((ConstraintLayout) rootView, ivBottom, llContent,
          textView, textView1, textView2, textView3, textView4, textView5);
    }
    // getResourceName gives the package:id/name form. For example, with textView3 absent, the
    // first five lookups succeed, id is R.id.textView3, and the message ends in id/textView3. Only
    // the first absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
