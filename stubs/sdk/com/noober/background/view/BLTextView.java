// Stand-in for a background-drawing library's text view, which no registry here serves: a plain
// TextView (its background is set from code).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {

  public BLTextView(Context context) {
    super(context);
  }

  public BLTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
