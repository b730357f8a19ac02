/*
 * A plain FrameLayout that adds no behaviour. Its two constructors let it be made in code and
 * inflated from XML.
 */
package com.pelvonor.chat.modules.room.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The room's grid of guest video views. */
public class ViewLiveGroup extends FrameLayout {
    public ViewLiveGroup(Context context) {
        super(context);
    }

    public ViewLiveGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
