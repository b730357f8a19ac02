package com.pelvonor.chat.utils;

import android.util.Log;

/**
 * Analytics points ("buried points"): written to the local log only.
 */
public class BuriedPointHelper {

    public static void doBuriedPoint(String point) {
        Log.i("BuriedPoint", point);
    }
}
