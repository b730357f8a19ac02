package com.pelvonor.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvonor.chat.MyApplication;

/**
 * Short toasts. The two- and one-argument forms show at once (from any thread); the
 * three-argument form only builds the toast, and the caller shows it. A null context means the
 * app's context.
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(String text) {
        showToast(null, text);
    }

    public void showToast(Context context, String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, text));
        }
    }

    public Toast showToast(Context context, String text, int duration) {
        return Toast.makeText(context == null ? MyApplication.applicationContext : context, text, duration);
    }
}
