/*
 * Gathers unrelated static helpers that callers use directly; most wrap a system service,
 * ScreenUtil, ImageLoader or ApiUtils. Only the click guard keeps state: one timestamp shared by
 * every caller in the process. A click accepted in one place therefore blocks a second one
 * anywhere else for the interval.
 */
package com.pelvonor.chat.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * The app's small helpers: click guard, clipboard, md5, sizes, soft input, time texts, file URLs
 * on the asset host, vibration. Analytics events go to the local log.
 */
public class OtherUtils {
    private static long lastClickTime;

    /** True for a second call within 500 ms of the last accepted one. */
    public static boolean isFastDoubleClick() {
        // Delegates with the default interval and shares the same timestamp.
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        // A rejected call leaves lastClickTime alone. With a 500 ms interval and a click accepted
        // at 1000, a call at 1300 is rejected and one at 1600 is accepted, with a gap of 600. The
        // first call passes because lastClickTime starts at 0.
        if (gap > 0 && gap < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String getClipData(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText also turns URI and intent items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // An empty plain-text clip replaces the content, so getClipData gives "" afterwards.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /** A centred toast with an icon above the text. */
    public static void showToastwithPic(Context context, int drawableRes, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dpToPx(8));
        layout.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        layout.addView(textView);
        // A Toast built from a custom view rather than makeText; the view is the rounded dark card
        // built above.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Analytics event: written to the local log only. */
    public static void onEvent(String name, String id) {
        Log.i("OtherUtils", "event " + id + " (" + name + ")");
    }

    public static int dpToPx(int dp) {
        return ScreenUtil.INSTANCE.dp2px(dp);
    }

    public static float sp2px(float sp) {
        // Uses the system's resources, so it ignores any per-context configuration.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.INSTANCE.getStatusBarHeight();
    }

    public static String md5_code(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | IOException e) {
            // The catch covers the UnsupportedEncodingException that getBytes can throw, which is
            // an IOException. MD5 and UTF-8 are required on every Java platform, so it is not
            // expected to fire.
            throw new IllegalStateException(e);
        }
    }

    /** The file's md5 in 32 hex digits, or "" when it cannot be read. */
    public static String md5_file(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    private static String hex(byte[] digest) {
        // BigInteger(1, …) reads the digest as a positive number; %032x pads leading zeros, so a
        // digest starting with a zero byte still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static void hideSoftInputFromWindow(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(View view) {
        view.setFocusable(true);
        // Focusable in touch mode is set before requestFocus, or a view in touch mode can't take
        // focus and the keyboard has nothing to attach to.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The Activity that the context is or wraps, or null. */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps layers such as a themed context around an Activity. An Application context
            // unwraps to a plain Context and gives null, and so does null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A full URL for a file path on the asset host; full URLs and empty names stay as they are. */
    public static String getFileUrl(String name) {
        if (TextUtils.isEmpty(name) || name.contains("://")) {
            return name;
        }
        // A leading slash is dropped, so "/img/a.jpg" and "img/a.jpg" give the same URL.
        return ApiUtils.getAssetHost() + (name.startsWith("/") ? name.substring(1) : name);
    }

    public static String getFileDomainUrl(String name) {
        return getFileUrl(name);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        ImageLoader.INSTANCE.displayImage(context, url, imageView);
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty.
                // listFiles gives null for a plain file, which is then deleted directly. Failed
                // deletions are ignored.
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Seconds as "mm:ss". */
    public static String getTimeStr2(int seconds) {
        // 125 gives "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** True from 6:00 to 17:59 (daytime). */
    public static boolean getTimeState() {
        // The hour in the device's default time zone.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 200 ms vibration.
            vibrator.vibrate(200);
        }
    }

    /** True when the text is a JSON object or array, which must not be sent as a user's text. */
    public static boolean isSendJsonText(String text) {
        try {
            // Only the first value is read: "{}" and "[1]" give true, "hello" and "42" give false,
            // and "{} hi" still gives true.
            Object value = new JSONTokener(text.trim()).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Two digits at least: 3 gives "03". */
    public static String format2Num(int number) {
        return String.format("%02d", number);
    }

    /** Thousands separated: "12345" gives "12,345"; text that is not a number stays as it is. */
    public static String format3Num(String number) {
        if (number == null) {
            return "";
        }
        try {
            // "1234.5" gives "1,234.5" and "12345.678" gives "12,345.68", with at most two
            // decimals kept; BigDecimal throws NumberFormatException for other text.
            return new DecimalFormat("#,##0.##").format(new BigDecimal(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
