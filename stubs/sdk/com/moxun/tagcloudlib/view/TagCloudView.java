// Stand-in for a tag-cloud view library, which no registry here serves: a plain FrameLayout that
// shows the children it is given (no cloud animation).
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TagCloudView extends FrameLayout {

  public TagCloudView(Context context) {
    super(context);
  }

  public TagCloudView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
