package com.pelvonor.chat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvonor.chat.common.BroadCastAction;

/**
 * The base of the app module's screens: window set-up, status bar, and the login and menu-config
 * broadcasts.
 */
public class BaseActivity extends RootActivity {
    /** Set by the first screen created without saved state in this process. */
    private static boolean appStarted;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastAction.ACTION_LOGIN.equals(intent.getAction())) {
                loginMsgReceive(context, intent);
            } else if (BroadCastAction.ACTION_RELOAD_MENU_CONFIG.equals(intent.getAction())) {
                reloadMenuConfig();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(BroadCastAction.ACTION_LOGIN);
        filter.addAction(BroadCastAction.ACTION_RELOAD_MENU_CONFIG);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        if (savedInstanceState == null) {
            appStarted = true;
        } else if (!appStarted) {
            // the process was recreated straight into this screen
            protectApp();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setWindowAttributes();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Runs once the content is set; screens adjust their window here. */
    protected void setWindowAttributes() {
    }

    /** Runs when the process was recreated straight into this screen. */
    protected void protectApp() {
    }

    /** Runs when a user has logged in (BroadCastAction.ACTION_LOGIN). */
    protected void loginMsgReceive(Context context, Intent intent) {
    }

    /** Runs when the server's menu configuration changed. */
    protected void reloadMenuConfig() {
    }

    /**
     * Closing a screen with an edge swipe needs a library this build lacks: the screens' choice is
     * accepted and changes nothing.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /** Lets the content draw behind a transparent status bar. */
    public void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar; dark icons and text on it when darkText. */
    public void setStatusBarStyle(int colorRes, boolean fitsSystemWindows, boolean darkText) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
        }
        setStatusBarIconAndTextStyle(darkText ? StatusBarIconAndTextStyle.DARK : StatusBarIconAndTextStyle.LIGHT);
    }
}
