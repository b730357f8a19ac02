/*
 * Fetches the server's app_version record through the shared Volley queue and, when its version
 * code is higher than the installed build's, shows a dialog whose button opens the record's url in
 * the in-app web page. checkVersionUpdate only forwards to checkUpdateByNet, so both ask the
 * server on every call.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.widgets.MessageDialog;
import com.pelvonor.chat.utils.ApiUtils;

import org.json.JSONObject;

/**
 * Tells about a newer app version: user/info app_version answers {version_code, version_name,
 * content, url}; a version code above this build's offers the download page.
 */
public class CheckUpdateVersionHelper {
    /** On the main screen's resume. */
    public static void checkVersionUpdate(Activity activity) {
        checkUpdateByNet(activity);
    }

    /** Asks now (the server said "update"). */
    public static void checkUpdateByNet(Activity activity) {
        // An error response does nothing, so a failed check stays silent until the next call.
        JsonObjectRequest request = new JsonObjectRequest(ApiUtils.getApiUserInfo("app_version"), null, response -> {
            JSONObject version = response.optJSONObject("app_version");
            // A missing version_code reads as 0 and so offers no update over any build whose code
            // is 0 or above; the isFinishing check keeps the dialog off a screen that closed while
            // the request was in flight.
            if (version != null && version.optInt("version_code") > versionCode(activity) && !activity.isFinishing()) {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setMessage(activity.getString(R.string.new_version, version.optString("version_name")),
                        version.optString("content"), activity.getString(R.string.update_now), () -> {
                            com.pelvonor.chat.common.H5.INSTANCE.url(version.optString("url"));
                            // The button callback is a Kotlin function returning Unit, so the Java
                            // lambda has to return Unit.INSTANCE.
                            return kotlin.Unit.INSTANCE;
                        });
                dialog.show();
            }
        }, error -> {
        });
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private static int versionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup counts as code 0, so any positive server code then offers an
            // update.
            return 0;
        }
    }
}
