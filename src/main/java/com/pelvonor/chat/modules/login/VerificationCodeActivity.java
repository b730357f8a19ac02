/*
 * An Android screen for entering a six-digit SMS code, used either to log in or to bind a phone
 * number, depending on the from_type extra. The code box triggers login through UserHelper or a
 * bind request over Volley once all six digits are typed. The resend label runs a 60-second
 * countdown driven by mHandler and the shared num field. It can start an optional captcha before
 * sending another SMS. After login, a listener registered on the UserHelper singleton picks the
 * next screen and closes this one.
 */
package com.pelvonor.chat.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.captcha.Captcha;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.GenderSelectActivity;
import com.pelvonor.chat.modules.PerfectInformationActivity;
import com.pelvonor.chat.modules.index.SystemSkinHelper;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.AuthNameActivity;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.BuriedPointHelper;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

/**
 * 输入验证码
 */
public class VerificationCodeActivity extends BaseActivity {

    private TextView tv_count_down;
    private CustomVerificationCodeEditTextView et_verification_code;
    private String fromType;//登录FROM_TYPE_LOGIN、FROM_TYPE_BIND绑定手机
    private String phoneNum;
    /**
     * Seconds left on the resend countdown. Every path that stops the countdown sets it back to
     * 60, so the next run starts from the full minute.
     */
    private int num = 60;
    public final static int REQUEST_CODE = 101;
    public final static String FROM_TYPE = "from_type";
    public final static String PHONE_NUM = "phone_num";
    public final static String FROM_TYPE_LOGIN = "login";
    public final static String FROM_TYPE_BIND = "bind";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsing the intent must come before initInputVerificationCode, which calls
        // phoneNum.length() and so needs a non-null PHONE_NUM extra. The first handler message
        // comes last because it writes to tv_count_down, which is only bound there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        hideStatusBar();
        setWindowAttributes();
        onParseIntent();
        initTitle();
        initInputVerificationCode();
        // Starts the countdown as soon as the screen opens.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void setWindowAttributes() {
        // On API 21 and up the app draws a transparent status bar itself, and API 23 adds dark
        // status-bar icons. API 19 and 20 fall back to the translucent flag.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= 23) {
                    // This call replaces the visibility flags set just above, so it repeats the
                    // two layout flags alongside the light-status-bar flag.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Sizes the topLine spacer to the real status bar height so the content starts below
            // the bar the window now draws under.
            View statusBar = findViewById(R.id.topLine);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
            lp.height = OtherUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(lp);
        }
    }

    private void onParseIntent() {
        Intent intent = getIntent();
        fromType = intent.getStringExtra(FROM_TYPE);
        phoneNum = intent.getStringExtra(PHONE_NUM);
    }

    private void initTitle() {
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // When coming from login, the phone-entry screen is reopened with the same number before
        // the default back action finishes this one.
        if (TextUtils.equals(fromType, FROM_TYPE_LOGIN)) {
            startActivity(new Intent(VerificationCodeActivity.this, PhoneLoginActivity.class)
                    .putExtra(PHONE_NUM, phoneNum));
        }
        super.onBackPressed();
    }

    private void initInputVerificationCode() {
        TextView tv_phone = findViewById(R.id.tv_phone);
        StringBuffer sb = new StringBuffer();
        // Only an 11-digit number is split into groups of 3, 4 and 4, for example 12345678901
        // shows as "123 4567 8901". Any other length leaves the label unset.
        if (phoneNum.length() == 11) {
            tv_phone.setText(sb.append(phoneNum.substring(0, 3)).append(" ")
                    .append(phoneNum.substring(3, 7)).append(" ").append(phoneNum.substring(7)));
        }
        tv_count_down = findViewById(R.id.tv_count_down);
        // Tapping the countdown label clears the typed digits and then goes through check(), which
        // may show a captcha before sending a new SMS.
        tv_count_down.setOnClickListener(v -> {
            et_verification_code.setText("");
            check();
        });
        et_verification_code = findViewById(R.id.et_verification_code);
        et_verification_code.setLength(6);
        et_verification_code.setOnTextChangedListener((text, length) -> {
            // Fires only once the box holds the full six digits. The work is posted to the handler
            // so it runs after the current text-change callback returns. A fromType other than
            // login or bind does nothing.
            if (text.length() == length) {
                mHandler.post(() -> {
                    OtherUtils.hideSoftInputFromWindow(et_verification_code);
                    if (TextUtils.equals(fromType, FROM_TYPE_LOGIN)) {
                        login(text);
                    } else if (TextUtils.equals(fromType, FROM_TYPE_BIND)) {
                        bind(text);
                    }
                });
            }
        });
        // Any touch on the root reopens the keyboard. Returning false leaves the event unconsumed
        // so other views still get it.
        findViewById(R.id.root).setOnTouchListener((v, event) -> {
            if (et_verification_code != null) {
                OtherUtils.showSoftInputFromWindow(et_verification_code.getEditTextView());
            }
            return false;
        });
        // Posted so the focus request and keyboard run after the view is attached.
        et_verification_code.post(() -> {
            et_verification_code.requestFocus();
            OtherUtils.showSoftInputFromWindow(et_verification_code);
        });
    }

    private void setCallBack() {
        // Replaces any earlier listener on the UserHelper singleton. Both outcomes check profile
        // completion first and then face verification for women. A success can go to gender
        // selection first and marks the user as new. Either way the activity reports RESULT_OK and
        // finishes.
        UserHelper.getInstance().setOnLoginListener((success, message) -> {
            PopLoading.INSTANCE.hide();
            if (success) {
                if (isSelectGender()) {
                    toGenderSelectActivity();
                } else {
                    if (UserHelper.getInstance().isNeedPerfectInfo()) {//完善资料跳转
                        PerfectInformationActivity.Companion.to(this);
                    } else if (!UserHelper.getInstance().isAuthFace()
                            && UserHelper.getInstance().isWomen()) {//女性强制人脸验证
                        AuthNameActivity.Companion.startActivity(this, true, true, true);
                    } else {
                        toMainActivity(true);
                    }
                }
            } else {
                if (UserHelper.getInstance().isNeedPerfectInfo()) {
                    PerfectInformationActivity.Companion.to(this);
                } else if (!UserHelper.getInstance().isAuthFace()
                        && UserHelper.getInstance().isWomen()) {
                    AuthNameActivity.Companion.startActivity(this, true, true, true);
                } else {
                    toMainActivity(false);
                }
            }
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    private boolean isSelectGender() {
        // Gender selection is shown when no skin config, or no select_gender page, is present, or
        // when that page's is_show equals 1.
        return SystemSkinHelper.INSTANCE.getSystemSkin() == null
                || SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getSelect_gender() == null
                || SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getSelect_gender().getMain().is_show() == 1;
    }

    private void toGenderSelectActivity() {
        BuriedPointHelper.doBuriedPoint("110");
        Intent intent = new Intent(this, GenderSelectActivity.class);
        // Passes the login_dialog flag on only when this screen was itself opened with it.
        if (getIntent().getBooleanExtra("login_dialog", false)) {
            intent.putExtra("login_dialog", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toMainActivity(boolean isRegister) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "login");
        // isRegister is true only on the login success path and false on the failure path of the
        // listener.
        intent.putExtra("isNewUser", isRegister);
        if (getIntent().getBooleanExtra("login_dialog", false)) {
            intent.putExtra("startSpeedDatingActivity", true);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void login(String code) {
        // A repeated trigger within the fast-click window is dropped before the listener or
        // loading dialog are set up.
        if (OtherUtils.isFastDoubleClick()) {
            return;
        }
        setCallBack();
        OtherUtils.onEvent("手机登录界面点击登录", "phone_login_page_click_login");
        UploadActionUtils.INSTANCE.addAction("login:phone_code_login", "手机号-登录", "click");
        PopLoading.INSTANCE.setText(getString(R.string.signing_in)).show(this);
        // The result comes back through the listener set by setCallBack, which hides the loading
        // dialog.
        UserHelper.getInstance().loginByPhone(this, code, phoneNum);
    }

    private void bind(String code) {
        setCallBack();
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        String url = ApiUtils.getApiBandPhone("&type=phone&ext_token=" + code + "&phone=" + phoneNum);
        // A response with status "ok" returns RESULT_OK. Any other response closes the screen
        // without a result and shows err_msg if the server sent one.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                PopLoading.INSTANCE.hide(this);
                if (response.has("status") && response.getString("status").equals("ok")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    ToastUtils.getInstance().showToast(this, getString(R.string.toast_bind_phone_success));
                } else {
                    finish();
                    if (response.has("err_msg")) {
                        ToastUtils.getInstance().showToast(this, response.getString("err_msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            PopLoading.INSTANCE.hide(this);
            MySingleton.showVolleyError(this, error);
        });
        // Timeout of 5000 ms with zero retries and a backoff multiplier of 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void check() {
        // Clears any captcha result from an earlier attempt so sendSms cannot reuse stale values.
        UserHelper.getInstance().c_appid = "";
        UserHelper.getInstance().c_ticket = "";
        UserHelper.getInstance().c_randstr = "";
        // The captcha is shown only when the stored flag is exactly "1". Its callback stores the
        // three values and then sends the SMS.
        if ("1".equals(PreferenceManager.getInstance().getShowCaptchaPhone())) {
            Captcha.INSTANCE.showTCaptchaDialog(VerificationCodeActivity.this, "YOUR_CAPTCHA_APP_ID", "",
                    "", (appid, ticket, randomstr) -> {
                        UserHelper.getInstance().c_appid = appid;
                        UserHelper.getInstance().c_ticket = ticket;
                        UserHelper.getInstance().c_randstr = randomstr;
                        sendSms();
                    });
        } else {
            sendSms();
        }
    }


    private void sendSms() {
        // The label stays disabled while the request is in flight so it cannot be tapped twice.
        tv_count_down.setEnabled(false);
        long time = System.currentTimeMillis() / 1000;
        // The signature is an MD5 over a fixed string, the phone number and the Unix time in
        // seconds. The same time value is sent as a parameter, presumably so the server can check
        // the key.
        String key = OtherUtils.md5_code("YOUR_SMS_SIGN_SALT" + phoneNum + time);
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        String params = "&type=" + fromType + "&phone=" + phoneNum + "&time=" + time + "&key=" + key;
        // Captcha parameters are added only when all three values are non-empty, which happens
        // only after the captcha callback has filled them.
        if (!TextUtils.isEmpty(UserHelper.getInstance().c_appid) && !TextUtils.isEmpty(UserHelper.getInstance().c_ticket)
                && !TextUtils.isEmpty(UserHelper.getInstance().c_randstr)) {
            params = params + "&c_id=" + UserHelper.getInstance().c_appid + "&c_ticket="
                    + UserHelper.getInstance().c_ticket + "&c_rand=" + UserHelper.getInstance().c_randstr
                    + "&c_route=" + "/user/sms";
        }
        String url = ApiUtils.getApiUserSms(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                PopLoading.INSTANCE.hide(this);
                // On success the countdown restarts from num. On a server error code the label is
                // re-enabled and num reset without starting a countdown.
                if (!MySingleton.showErrorCode(this, response)) {
                    ToastUtils.getInstance().showToast(VerificationCodeActivity.this, getString(R.string.toast_has_send));
                    mHandler.sendEmptyMessage(0);
                } else {
                    tv_count_down.setEnabled(true);
                    num = 60;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            tv_count_down.setEnabled(true);
            num = 60;
            PopLoading.INSTANCE.hide(VerificationCodeActivity.this);
            MySingleton.showVolleyError(VerificationCodeActivity.this, error);
            ToastUtils.getInstance().showToast(VerificationCodeActivity.this, getString(R.string.toast_get_sms_code_failed));
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any queued tick first so only one 1-second chain runs, even when sendSms
            // restarts the countdown while one is pending.
            mHandler.removeMessages(0);
            tv_count_down.setText(String.format(getResources().getString(R.string.login_phone_code_retry_second), num));
            // The label is disabled on every tick from 59 down to 0. The first tick at 60 leaves
            // its state as set elsewhere.
            if (num < 60 && num >= 0) {
                tv_count_down.setEnabled(false);
            }
            num--;
            // Tracing from 60: each tick shows num and then decrements it. The tick that shows 0
            // drops num to -1, which restores the retry text, enables the label and resets num to
            // 60. That makes 61 ticks over about 60 seconds.
            if (num < 0) {
                mHandler.removeMessages(0);
                tv_count_down.setText(getResources().getText(R.string.login_phone_code_retry));
                tv_count_down.setEnabled(true);
                num = 60;
            } else {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the handler does not write to views after destruction. It also
        // detaches the login listener so the UserHelper singleton stops holding this activity.
        mHandler.removeMessages(0);
        num = 60;
        UserHelper.getInstance().setOnLoginListener(null);
        super.onDestroy();
    }
}
