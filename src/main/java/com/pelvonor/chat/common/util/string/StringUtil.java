package com.pelvonor.chat.common.util.string;

import android.text.TextUtils;

/**
 * String checks of the common module.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
