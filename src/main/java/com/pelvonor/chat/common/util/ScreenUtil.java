package com.pelvonor.chat.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels for the common module; the sizes come from refactor.util.ScreenUtil.
 * getScale360() is the screen width over a 360-unit wide design.
 */
public class ScreenUtil {

    public static int screenWidth = getScreenWidth();

    public static int getScreenWidth() {
        return com.pelvonor.chat.refactor.util.ScreenUtil.INSTANCE.getScreenWidth();
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int dp2px(int dp) {
        return com.pelvonor.chat.refactor.util.ScreenUtil.INSTANCE.dp2px(dp);
    }

    public static int dp2pxByScale(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float getScale360() {
        return getScreenWidth() / 360f;
    }

    public static int getStatusBarHeight(Context context) {
        return com.pelvonor.chat.refactor.util.ScreenUtil.INSTANCE.getStatusBarHeight();
    }
}
