package com.pelvonor.chat.modules.room.widgets;

import android.app.Activity;
import android.view.View;

/** The panel shown before going live; contentLayout is what it reveals. */
public class StartLiveLayout {
    public final View contentLayout;

    public StartLiveLayout(Activity activity, View layout) {
        contentLayout = layout;
    }

    public int getVisibility() {
        return contentLayout.getVisibility();
    }
}
