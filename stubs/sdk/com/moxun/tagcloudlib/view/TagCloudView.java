// Stand-in for the tag-cloud view library (com.moxun.tagcloudlib), which no registry here serves:
// a plain container whose children are laid out as a frame's.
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
