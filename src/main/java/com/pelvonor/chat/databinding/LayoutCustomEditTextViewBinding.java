/*
 * Wraps one inflated copy of the layout_custom_edit_text_view layout and keeps direct references
 * to its views, so callers do not need repeated findViewById calls. Either inflate method builds
 * the view tree and passes it to bind. bind looks up each required id in a fixed order, stops at
 * the first one that is absent, and throws an exception naming it. Only when every view is present
 * does it call the private constructor, and the resulting object is immutable and tied to that
 * single tree.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class LayoutCustomEditTextViewBinding implements ViewBinding {
  /**
   * This holds the same view object that was given to bind, cast to FrameLayout, so the root
   * returned by getRoot is the tree every other field was found in.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields from here through textView6 form four groups of six numbered views. Each one is
   * non-null, because bind refuses to build an instance when any lookup fails.
   */
  @NonNull
  public final View bottomRedLine1;

  @NonNull
  public final View bottomRedLine2;

  @NonNull
  public final View bottomRedLine3;

  @NonNull
  public final View bottomRedLine4;

  @NonNull
  public final View bottomRedLine5;

  @NonNull
  public final View bottomRedLine6;

  @NonNull
  public final View cursor1;

  @NonNull
  public final View cursor2;

  @NonNull
  public final View cursor3;

  @NonNull
  public final View cursor4;

  @NonNull
  public final View cursor5;

  @NonNull
  public final View cursor6;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RelativeLayout ll1;

  @NonNull
  public final RelativeLayout ll2;

  @NonNull
  public final RelativeLayout ll3;

  @NonNull
  public final RelativeLayout ll4;

  @NonNull
  public final RelativeLayout ll5;

  @NonNull
  public final RelativeLayout ll6;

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

  @NonNull
  public final TextView textView6;

  /**
   * Only bind calls this, after all lookups succeed. The argument order at the end of bind must
   * match this parameter order exactly: many parameters share a type, so a swap would still
   * compile but bind the wrong views.
   */
  private LayoutCustomEditTextViewBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomRedLine1, @NonNull View bottomRedLine2, @NonNull View bottomRedLine3,
      @NonNull View bottomRedLine4, @NonNull View bottomRedLine5, @NonNull View bottomRedLine6,
      @NonNull View cursor1, @NonNull View cursor2, @NonNull View cursor3, @NonNull View cursor4,
      @NonNull View cursor5, @NonNull View cursor6, @NonNull EditText etInput,
      @NonNull RelativeLayout ll1, @NonNull RelativeLayout ll2, @NonNull RelativeLayout ll3,
      @NonNull RelativeLayout ll4, @NonNull RelativeLayout ll5, @NonNull RelativeLayout ll6,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.bottomRedLine1 = bottomRedLine1;
    this.bottomRedLine2 = bottomRedLine2;
    this.bottomRedLine3 = bottomRedLine3;
    this.bottomRedLine4 = bottomRedLine4;
    this.bottomRedLine5 = bottomRedLine5;
    this.bottomRedLine6 = bottomRedLine6;
    this.cursor1 = cursor1;
    this.cursor2 = cursor2;
    this.cursor3 = cursor3;
    this.cursor4 = cursor4;
    this.cursor5 = cursor5;
    this.cursor6 = cursor6;
    this.etInput = etInput;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.ll6 = ll6;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomEditTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no LayoutParams from a container until the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomEditTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. A non-null parent still
    // supplies LayoutParams for the root, the returned view is the layout root rather than the
    // parent, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.layout_custom_edit_text_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the whole tree under rootView. If an id appears more than once, findViewById
   * returns the first match in depth-first order, and that view is the one bound.
   */
  @NonNull
  public static LayoutCustomEditTextViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block is the single exit for failures: any break skips the return and reaches
    // the throw, with id still holding the id that was not found. For example, if cursor3 is
    // absent, id equals R.id.cursor3 at the break, and the lookups from cursor4 onward never run.
    missingId: {
      id = R.id.bottom_red_line1;
      View bottomRedLine1 = rootView.findViewById(id);
      if (bottomRedLine1 == null) {
        break missingId;
      }

      id = R.id.bottom_red_line2;
      View bottomRedLine2 = rootView.findViewById(id);
      if (bottomRedLine2 == null) {
        break missingId;
      }

      id = R.id.bottom_red_line3;
      View bottomRedLine3 = rootView.findViewById(id);
      if (bottomRedLine3 == null) {
        break missingId;
      }

      id = R.id.bottom_red_line4;
      View bottomRedLine4 = rootView.findViewById(id);
      if (bottomRedLine4 == null) {
        break missingId;
      }

      id = R.id.bottom_red_line5;
      View bottomRedLine5 = rootView.findViewById(id);
      if (bottomRedLine5 == null) {
        break missingId;
      }

      id = R.id.bottom_red_line6;
      View bottomRedLine6 = rootView.findViewById(id);
      if (bottomRedLine6 == null) {
        break missingId;
      }

      id = R.id.cursor1;
      View cursor1 = rootView.findViewById(id);
      if (cursor1 == null) {
        break missingId;
      }

      id = R.id.cursor2;
      View cursor2 = rootView.findViewById(id);
      if (cursor2 == null) {
        break missingId;
      }

      id = R.id.cursor3;
      View cursor3 = rootView.findViewById(id);
      if (cursor3 == null) {
        break missingId;
      }

      id = R.id.cursor4;
      View cursor4 = rootView.findViewById(id);
      if (cursor4 == null) {
        break missingId;
      }

      id = R.id.cursor5;
      View cursor5 = rootView.findViewById(id);
      if (cursor5 == null) {
        break missingId;
      }

      id = R.id.cursor6;
      View cursor6 = rootView.findViewById(id);
      if (cursor6 == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ll_1;
      RelativeLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_2;
      RelativeLayout ll2 = rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll_3;
      RelativeLayout ll3 = rootView.findViewById(id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll_4;
      RelativeLayout ll4 = rootView.findViewById(id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll_5;
      RelativeLayout ll5 = rootView.findViewById(id);
      if (ll5 == null) {
        break missingId;
      }

      id = R.id.ll_6;
      RelativeLayout ll6 = rootView.findViewById(id);
      if (ll6 == null) {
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

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded, so a root that is not a
      // FrameLayout fails with ClassCastException only when all ids were found.
      return new LayoutCustomEditTextViewBinding((FrameLayout) rootView, bottomRedLine1,
          bottomRedLine2, bottomRedLine3, bottomRedLine4, bottomRedLine5, bottomRedLine6, cursor1,
          cursor2, cursor3, cursor4, cursor5, cursor6, etInput, ll1, ll2, ll3, ll4, ll5, ll6,
          textView1, textView2, textView3, textView4, textView5, textView6);
    }
    // getResourceName gives the package:type/entry form, so a missing cursor3 produces a message
    // ending in :id/cursor3. When several views are missing, only the first in lookup order is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
