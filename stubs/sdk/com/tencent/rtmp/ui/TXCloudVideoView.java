// Stand-in for the RTC SDK's video view, which no registry here serves: a plain FrameLayout that
// the stand-in RTC engine "renders" into (it draws nothing of its own).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

  public TXCloudVideoView(Context context) {
    super(context);
  }

  public TXCloudVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
