/*
 * Sets up process-wide state once in onCreate: the static context and device id, the bridge the
 * shared library calls back into, Fresco, the API and broker hosts, the IM and message services,
 * and the uid and token parameters handed to Requester. A lifecycle callback then tracks the last
 * created or resumed activity and counts started activities to keep isAppOnForeground current.
 * Other classes read these statics, so they only hold real values after onCreate has run.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.modules.im.ChatReceivedHandle;
import com.pelvonor.chat.modules.im.IMManager;
import com.pelvonor.chat.modules.im.utils.PushUtil;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.net.Apis;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the app context, the top activity and whether the app is in the
 * foreground, and sets up what the screens use.
 */
public class MyApplication extends Application {
    /** Where the app's server is when nothing else was set. */
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";
    /** Where the server's message broker is when nothing else was set. */
    public static final String DEFAULT_MQTT_HOST = "tcp://127.0.0.1:1883";

    public static Context applicationContext;
    public static boolean isAppOnForeground;
    public static boolean bytedEffectEnabled;
    public static boolean show_dynamic_permission_setting;
    public static String OAID = "";
    public static final LocHelper locHelper = new LocHelper();

    private static MyApplication instance;
    private Activity topActivity;
    private int startedActivities;
    private final long startTime = SystemClock.elapsedRealtime();

    public static MyApplication getInstance() {
        return instance;
    }

    public static String getOAID() {
        return OAID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        // String.valueOf turns a null ANDROID_ID into the text "null" instead of leaving OAID
        // null.
        OAID = String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        ActivityList.INSTANCE.init(this);
        // Set before any screen opens, because the shared library reaches room state, dialogs and
        // the call's private letter through this bridge.
        RefactorLibrary.iBridgeListener = AppBridgeListener.INSTANCE;
        // Java memory chunks and transcoder: no native code, which a host without Fresco's libraries lacks.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build());
        // Both API hosts start at DEFAULT_HOST; Requester below is given getApiHost as a method
        // reference, not the current string.
        Apis.INSTANCE.setHosts(DEFAULT_HOST, DEFAULT_HOST);
        Apis.INSTANCE.setMqttHost(DEFAULT_MQTT_HOST);
        IMManager.INSTANCE.init(this);
        RongCloudHelper.INSTANCE.init(this, RongCloudHelper.appkey, "", "", "", "", isShengYue(), ChatReceivedHandle.Companion.getInstance());
        PushUtil.getInstance();
        // Registered for the life of the process, so these four call message types reach
        // AVChatNewActivity.onCallMessage whether or not a call screen is open.
        MsgCenter.INSTANCE.registerMsgReceiver(AVChatNewActivity::onCallMessage, "chat_to", "chat_refuse", "chat_cancel", "chat_end");
        // A stored uid other than 0 means a user is still logged in from an earlier run, so IM
        // reconnects at start; 0 is what PreferenceManager returns before any login or after
        // clearUser.
        if (PreferenceManager.getInstance().getUserId() != 0) {
            UserHelper.connectIm();
        }
        // The parameter lambda reads uid and token from preferences each time it runs, so a later
        // login or logout changes what it supplies without calling setup again.
        Requester.INSTANCE.setup(Apis.INSTANCE::getApiHost, () -> {
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(PreferenceManager.getInstance().getUserId()));
            params.put("token", PreferenceManager.getInstance().getUserToken());
            return params;
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both created and resumed set topActivity, so a new screen counts as top from
                // creation, before it resumes.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is started minus stopped activities; when switching screens Android
                // starts the next one before stopping the previous, so the count stays above 0 and
                // the app never briefly looks backgrounded.
                startedActivities++;
                isAppOnForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                isAppOnForeground = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed screen is still the recorded one, so finishing a
                // lower screen does not drop the real top screen.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** The activity that was resumed last, while it lives. */
    public Activity getTopActivityStance() {
        return topActivity;
    }

    /** Logs how long after the start a step was reached. */
    public void timeConsuming(String step) {
        // Measured from startTime, set when this object was built; for example 1250 ms means the
        // step came 1.25 s after construction.
        Log.d("MyApplication", step + " at " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public boolean isXiaoXinDong() {
        return false;
    }

    public boolean isShengYue() {
        return false;
    }

    /**
     * Location needs a device and a map SDK that this build lacks: a plain stand-in whose start()
     * reports no position.
     */
    public static class LocHelper {
        public void start() {
            Log.d("MyApplication", "location is not available in this build");
        }
    }
}
