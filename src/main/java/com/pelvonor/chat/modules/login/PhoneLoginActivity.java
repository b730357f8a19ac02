/*
 * Collects an 11-character phone number, can run a captcha dialog, then requests an SMS login code
 * and, when the response is not reported as an error, opens VerificationCodeActivity with the
 * number and finishes. The get-code button is enabled, with its background shown, only while the
 * trimmed input is exactly 11 characters long; sendSms disables it for the request, and both the
 * success and error callbacks enable it again. Captcha results travel through three UserHelper
 * fields: check clears them first, and sendSms adds the captcha parameters only when all three
 * hold values.
 */
package com.pelvonor.chat.modules.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.captcha.Captcha;
import com.pelvonor.chat.common.util.NetworkUtil;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PhoneLoginActivity extends BaseActivity {
    private EditText et_input_phone;//手机号码输入框
    private TextView mGetVerificationCode;//获取验证码
    private ImageView mGetVerificationCodeBg;//获取验证码的背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initInputPhone must run before the phone_num prefill, because it assigns et_input_phone
        // and adds the watcher; setText then fires the watcher, so an 11-character prefill enables
        // the button right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login2);
        hideStatusBar();
        setWindowAttributes();
        initTitle();
        initInputPhone();
        if (getIntent() != null && getIntent().hasExtra("phone_num")) {
            String phone_num = getIntent().getStringExtra("phone_num");
            if (phone_num != null) {
                et_input_phone.setText(phone_num);
                et_input_phone.setSelection(phone_num.length());
            }
        }
        OtherUtils.onEvent("手机登录界面", "phone_login_page");
    }

    @Override
    protected void setWindowAttributes() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This call replaces the flags set just above, adding the light status bar
                    // flag to them.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View topLine = findViewById(R.id.topLine);
            // The cast requires topLine's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
            params.height = OtherUtils.getStatusBarHeight(this);
            topLine.setLayoutParams(params);


        }
    }

    private void initTitle() {
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isQuickLogin", false)) {
            LoginActivity.Companion.toLogin(this, true, false, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finish();
                    return null;
                }
            });
        }
    }

    private void initInputPhone() {
        et_input_phone = findViewById(R.id.et_input_phone);
        mGetVerificationCode = findViewById(R.id.btn_get_verification_code);
        mGetVerificationCodeBg = findViewById(R.id.btn_get_verification_code_bg);

        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length must be exactly 11; reaching it also hides the keyboard, since no
                // further input is expected.
                int len = et_input_phone.getText().toString().trim().length();
                if (len == 11) {
                    OtherUtils.hideSoftInputFromWindow(et_input_phone);
                    mGetVerificationCode.setEnabled(true);
                    mGetVerificationCodeBg.setVisibility(View.VISIBLE);

                } else {
                    mGetVerificationCode.setEnabled(false);
                    mGetVerificationCodeBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Length and network are checked again on click, and each failure shows its own toast
        // instead of sending a request.
        mGetVerificationCode.setOnClickListener(view -> {
            int len = et_input_phone.getText().toString().trim().length();
            if (len == 11) {
                if (NetworkUtil.isNetAvailable(this)) {
                    check();
                } else {
                    ToastUtils.getInstance().showToast(this, getString(R.string.toast_no_network));
                }
            } else {
                ToastUtils.getInstance().showToast(this, getString(R.string.login_input_phone_num));
            }
        });

        // Posted so focus and the soft keyboard are requested after the view is attached to the
        // window.
        et_input_phone.post(() -> {
            et_input_phone.requestFocus();
            OtherUtils.showSoftInputFromWindow(et_input_phone);
        });
    }

    /**
     * The fast-double-click guard drops repeated taps. Clearing the three captcha fields first
     * keeps values from an earlier attempt out of this request, and the captcha dialog appears
     * only when the preference reads "1", in which case sendSms runs from the dialog's callback.
     */
    private void check() {
        if (OtherUtils.isFastDoubleClick()) {
            return;
        }
        OtherUtils.onEvent("手机登录界面点击获取验证码", "phone_login_page_click_get_sms_code");
        UploadActionUtils.INSTANCE.addAction("login:phone_code_get", "手机号-获取验证码", "click");
        UserHelper.getInstance().c_appid = "";
        UserHelper.getInstance().c_ticket = "";
        UserHelper.getInstance().c_randstr = "";
        if ("1".equals(PreferenceManager.getInstance().getShowCaptchaPhone())) {
            Captcha.INSTANCE.showTCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", "", "", (c_appid, c_ticket, c_randstr) -> {
                UserHelper.getInstance().c_appid = c_appid;
                UserHelper.getInstance().c_ticket = c_ticket;
                UserHelper.getInstance().c_randstr = c_randstr;
                sendSms();
            });
        } else {
            sendSms();
        }
    }

    private void sendSms() {
        // The button stays disabled until a response or error arrives, so only one request is in
        // flight from this screen.
        mGetVerificationCode.setEnabled(false);
        mGetVerificationCodeBg.setVisibility(View.GONE);
        String strPhoneNum = et_input_phone.getText().toString().trim();
        // Seconds, not milliseconds; the same value goes into both the signature and the time
        // parameter.
        long timeNum = System.currentTimeMillis() / 1000;
        String md5Sign;

        // The key is the MD5 of a fixed prefix followed by the phone number and the timestamp,
        // matching the phone and time values sent in the query.
        md5Sign = OtherUtils.md5_code("YOUR_SMS_SIGN_SALT" + strPhoneNum + timeNum);

        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        // Every fragment starts with '&', and ApiUtils.getApiUserSms turns the assembled string
        // into the request URL.
        String url = "&type=login" +
                "&phone=" + strPhoneNum +
                "&time=" + timeNum +
                "&key=" + md5Sign;

        // Captcha parameters are appended only when all three values are non-empty, i.e. only
        // after a captcha callback that supplied all of them.
        if (!TextUtils.isEmpty(UserHelper.getInstance().c_appid) && !TextUtils.isEmpty(UserHelper.getInstance().c_ticket) && !TextUtils.isEmpty(UserHelper.getInstance().c_randstr)) {
            url += "&c_id=" + UserHelper.getInstance().c_appid + "&c_ticket=" + UserHelper.getInstance().c_ticket + "&c_rand=" + UserHelper.getInstance().c_randstr + "&c_route=" + "/user/sms";
        }

        String finalUrl = ApiUtils.getApiUserSms(url);
        JsonObjectRequest request = new JsonObjectRequest(finalUrl, null, response -> {
            try {
                PopLoading.INSTANCE.hide(this);
                mGetVerificationCode.setEnabled(true);
                mGetVerificationCodeBg.setVisibility(View.VISIBLE);
                // The next screen opens only when showErrorCode returns false; otherwise the user
                // stays here with the button enabled again.
                if (!MySingleton.showErrorCode(PhoneLoginActivity.this, response)) {
                    startVerificationCodeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            mGetVerificationCode.setEnabled(true);
            mGetVerificationCodeBg.setVisibility(View.VISIBLE);
            PopLoading.INSTANCE.hide(this);
            MySingleton.showVolleyError(PhoneLoginActivity.this, error);
            ToastUtils.getInstance().showToast(PhoneLoginActivity.this,getString(R.string.get_code_failed));

        });
        // A 5-second timeout with no retries, so a slow network fails once instead of sending the
        // SMS request again.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * The trimmed number is handed to the code screen along with from_type "login", and this
     * activity finishes so Back from the code screen does not return here.
     */
    private void startVerificationCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeActivity.class);
        intent.putExtra("from_type", "login");
        intent.putExtra("phone_num", et_input_phone.getText().toString().trim());
        startActivity(intent);
        finish();
    }
}
