/*
 * Runs the real-name verification screen. It fetches the user's card data, lets the user enter a
 * name and ID number, submits them, then launches RealAuthActivity for a face check and shows the
 * outcome. initData reads the server response and picks one panel: already verified, an editable
 * form, or a prefilled locked form. A successful submit or a locked form leads to
 * startRealAuthActivityForResult. onActivityResult then shows success or offers to re-enter the
 * details. Intent flags decide whether back is blocked, goes back, or logs the user out.
 */
package com.pelvonor.chat.modules.me

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.PreferenceManager2
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.databinding.ActivityAuthRealNameBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.AuthPage
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.withdraw.BaseEditWithdrawWayActivity
import com.pelvonor.chat.modules.me.withdraw.OnTextChange
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.IdcardValidator
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import com.pelvonor.common.log.Log
import org.json.JSONObject

class AuthNameActivity : BaseEditWithdrawWayActivity() {
    /**
     * When true, the confirm button opens MainActivity after a successful face check instead of
     * going back.
     */
    private var isToMainActivity = false

    /**
     * Only a face-check result of "1" sets this to true, and a failed submit sets it to false. It
     * chooses which of the two actions tvConfirm performs.
     */
    private var isRealNameSuccess = false
    /**
     * Read from an "update" extra that the companion startActivity never puts. When true, the form
     * is shown empty and editable whatever the server returned.
     */
    private var update = false
    /**
     * When true, the back button and the back key both log the user out instead of leaving the
     * screen.
     */
    private var mIsToLoginActivity = false
    /**
     * Set from the server's is_auth_finish through isAuthFinish, and cleared when the user chooses
     * to change details after a failed face check. While true, submit skips input validation and
     * goes straight to the face check.
     */
    private var mIsAuthFinish = false
    private var isShowBack = true
    private var authPage: AuthPage? = null

    private lateinit var binding: ActivityAuthRealNameBinding

    companion object {

        private const val IS_SHOW_BACK = "isShowBack"

        private const val IS_TO_MAIN_ACTIVITY = "isToMainActivity"

        private const val IS_TO_LOGIN_ACTIVITY = "isToLoginActivity"


        /**
         * This helper defaults isToLoginActivity to true, but initView falls back to false when
         * the extra is missing. Starting the screen without this helper therefore disables the
         * logout-on-back behavior.
         */
        fun startActivity(
            context: Context,
            isShowBack: Boolean = true,
            isToMainActivity: Boolean = false,
            isToLoginActivity: Boolean = true,
        ) {
            val intent = Intent(context, AuthNameActivity::class.java)
            intent.putExtra(IS_SHOW_BACK, isShowBack)
            intent.putExtra(IS_TO_MAIN_ACTIVITY, isToMainActivity)
            intent.putExtra(IS_TO_LOGIN_ACTIVITY, isToLoginActivity)
            context.startActivity(intent)
        }
    }

    /**
     * This lambda has a side effect: it also stores its answer in mIsAuthFinish. A null page or a
     * null is_auth_finish gives false, and only a value converting to 1 gives true.
     */
    val isAuthFinish = { page: AuthPage? ->
        mIsAuthFinish = page?.is_auth_finish?.toInt() == 1
        mIsAuthFinish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthRealNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        OtherUtils.onEvent("实名认证界面", "auth_name_page")
    }

    private fun initView() {
        isShowBack = intent.getBooleanExtra(IS_SHOW_BACK, true)
        isToMainActivity = intent.getBooleanExtra(IS_TO_MAIN_ACTIVITY, false)
        mIsToLoginActivity = intent.getBooleanExtra(IS_TO_LOGIN_ACTIVITY, false)
        update = intent.getBooleanExtra("update", false)
        // A hidden back button also hides the hardware back, because dispatchKeyEvent swallows the
        // back key when isShowBack is false.
        if (!isShowBack) {
            binding.llBack.visibility = View.INVISIBLE
        } else {
            binding.llBack.setOnClickListener {
                if (mIsToLoginActivity) {
                    UserHelper.getInstance().logout(this)
                } else {
                    onBackPressed()
                }
            }
        }

        binding.llCustomerService.setOnClickListener {
            toCustomService()
        }

        binding.tvBtnSubmit.setOnClickListener {
            realNameAuthSubmit()
        }

        binding.metName.setOnTextChange(object : OnTextChange {
            override fun onTextChange(
                s: String?,
                start: Int,
                before: Int,
                count: Int
            ) {
                setSubmitBtnEnabled()
            }
        })

        binding.metIdcard.setOnTextChange(object : OnTextChange {
            override fun onTextChange(
                s: String?,
                start: Int,
                before: Int,
                count: Int
            ) {
                setSubmitBtnEnabled()
                // autoBlank runs only when characters were added (count > before). Deleting or
                // replacing with fewer characters leaves the input alone.
                if (count > before) {
                    autoBlank(binding.metIdcard.input)
                }


            }
        })

        binding.tvConfirm.setOnClickListener {
            // The same button serves two screens. After success it leaves the activity. After a
            // card_error failure it hides the state panel and brings back the form for editing.
            if (isRealNameSuccess) {
                if (isToMainActivity) {
                    toMainActivity()
                } else {
                    onBackPressed()
                }
            } else {
                binding.clRealNameState.visibility = View.GONE
                binding.clRealName.visibility = View.VISIBLE
            }

        }

        initAgreement(binding.checkboxGreement)

        setIdCardInputType(binding.metIdcard.input)
        setNameInputType(binding.metName.input)
    }

    /**
     * Submit is enabled only for a non-empty name and an ID of exactly 15 or 18 characters. For
     * example, 17 characters keeps the button disabled.
     */
    private fun setSubmitBtnEnabled() {
        binding.tvBtnSubmit.isEnabled =
            binding.metName.inputText.length > 0 &&
                    (binding.metIdcard.inputText.length == 15 || binding.metIdcard.inputText.length == 18)
    }

    private fun initData() {
        // The loading popup is hidden in both the response and the error callback.
        PopLoading.setText(getString(R.string.pop_loading)).show(this)
        val url = ApiUtils.getApiAuthPage("card")
        val request = JsonObjectRequest(
            url,
            null,
            { jsonObject: JSONObject ->
                PopLoading.hide()
                // When showErrorCode returns true, the panels are left as they were and authPage
                // is not updated.
                if (!MySingleton.showErrorCode(this, jsonObject)) {
                    // Both panels are hidden first, so the branches below each make exactly one of
                    // them visible.
                    binding.clRealNameAlready.visibility = View.GONE
                    binding.clRealName.visibility = View.GONE
                    authPage = JSONUtil.fromJSON(jsonObject, AuthPage::class.java)
                    LoggUtil.logInfo("getAuthName =$jsonObject")
                    if (update) {
                        binding.tvLookOutRealName.text = authPage?.auth_tips
                        binding.clRealName.visibility = View.VISIBLE
                        binding.metName.setText("")
                        binding.metIdcard.setText("")
                        binding.metName.setNoEdit(false)
                        binding.metIdcard.setNoEdit(false)
                    } else {
                        // An is_auth_face of "1" shows only the already-verified panel, filled
                        // with the server's texts. The form stays hidden.
                        if (TextUtils.equals(authPage?.is_auth_face, "1")) {
                            binding.clRealNameAlready.visibility = View.VISIBLE
                            authPage?.apply {
                                binding.tvAlready.text = suc_title
                                binding.tvRealNameValue.text = card_name_text
                                binding.tvIdcardValue.text = card_id_text
                                binding.tvTip.text = suc_notice
                            }
                        } else {
                            binding.tvLookOutRealName.text = authPage?.auth_tips
                            binding.clRealName.visibility = View.VISIBLE
                            binding.metName.setText(authPage?.card_name)
                            binding.metIdcard.setText(authPage?.card_id)
                            // A finished card check keeps the prefilled values but makes them
                            // non-editable, so submitting goes directly to the face check.
                            if (isAuthFinish(authPage)) {
                                binding.metName.setNoEdit(true)
                                binding.metIdcard.setNoEdit(true)
                            }
                        }
                    }
                }
            }
        ) { volleyError ->
            MySingleton.showVolleyError(this, volleyError)
            PopLoading.hide()
        }

        // The page fetch uses a 5000 ms timeout with up to 3 retries. The submit request at the
        // end of realNameAuthSubmit uses 0 retries, so it is sent only once.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun realNameAuthSubmit() {
        // The agreement checkbox is checked first, so even a locked, already-finished form cannot
        // reach the face check without it.
        LoggUtil.logInfo("mIsAuthFinish=$mIsAuthFinish")
        if (!binding.checkboxGreement.isChecked) {
            ToastUtils.getInstance().showToast(getString(R.string.auth_name_tips))
            return
        }
        if (mIsAuthFinish) {
            startRealAuthActivityForResult()
            return
        }

        // 校验真实姓名
        if (!checkIdCardName(binding.metName.inputText)) {
            ToastUtils.getInstance()
                .showToast(this, getString(R.string.pls_input_real_name))
            binding.metName.input.requestFocus()
            binding.metName.input.setSelection(binding.metName.inputText.length)
            return
        }

        // 校验身份证号
        if (!IdcardValidator.isValidatedAllIdcard(binding.metIdcard.inputText)) {
            ToastUtils.getInstance()
                .showToast(this, getString(R.string.pls_input_right_id_num))
            binding.metIdcard.input.requestFocus()
            binding.metIdcard.input.setSelection(binding.metIdcard.inputText.length)
            return
        }

        PopLoading.setText(getString(R.string.submitting)).show(this)
        // The fragment starts with "&" and is handed to getApiRealName to build the request URL.
        var params = ""
        params += "&card_name=" + binding.metName.inputText
        params += "&card_id=" + binding.metIdcard.inputText
        val url = ApiUtils.getApiRealName(params)
        val jsonObjectRequest = JsonObjectRequest(
            url,
            null,
            { jsonObject ->
                PopLoading.hide()
                Log.d("实名认证", jsonObject.toString())
                // Each field defaults to "" when it is absent, so a response without status is
                // treated as a failure.
                var errCode = ""
                if (jsonObject.has("err_code")) {
                    errCode = jsonObject.getString("err_code")
                }
                var errMsg = ""
                if (jsonObject.has("err_msg")) {
                    errMsg = jsonObject.getString("err_msg")
                }
                var status = ""
                if (jsonObject.has("status")) {
                    status = jsonObject.getString("status")
                }
                if (status == "ok") {
                    OtherUtils.onEvent("实名认证界面提交成功", "auth_name_page_save_success")
                    if (jsonObject.has("gender")) {
                        // Only gender 1 or 2 is accepted. For example, if 1 is stored and the
                        // server sends 2, the value is saved, the first-pay-close flag is reset
                        // and a menu reload is broadcast. A 0, or the same value as stored,
                        // changes nothing.
                        val gender = jsonObject.optInt("gender", 0)
                        if (gender == 1 || gender == 2) {
                            if (gender != PreferenceManager.getInstance().userGender) {
                                PreferenceManager.getInstance().userGender = gender
                                PreferenceManager2.getInstance().setFirstPayClose(false)
                                UserHelper.sendReloadMenuConfigReceive()
                            }
                        }
                    }
                    // A successful submit does not set isRealNameSuccess. Only the face-check
                    // result does that.
                    UserHelper.getInstance().refreshUserInfo()
                    startRealAuthActivityForResult()
                } else {
                    isRealNameSuccess = false
                    // card_error shows the failure state panel. Since isRealNameSuccess is false,
                    // its confirm button returns to the form. Any other error re-shows the form
                    // and toasts err_msg.
                    if (errCode == "card_error") {
                        binding.clRealNameState.visibility = View.VISIBLE
                        binding.ivState.setImageResource(R.drawable.icon_real_name_error)
                        binding.tvState.text = getString(R.string.real_name_failed)
                        binding.tvConfirm.text = getString(R.string.back_to_edit)
                        binding.tvStateDec.text = errMsg
                    } else {
                        binding.clRealName.visibility = View.VISIBLE
                        ToastUtils.getInstance().showToast(this, errMsg)
                    }
                }
            }
        ) { volleyError ->
            MySingleton.showVolleyError(this, volleyError)
            PopLoading.hide()
        }

        // There are no retries here, so the server gets a single submission per tap.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * The request code 104 must match the check in onActivityResult, or the face-check result is
     * ignored.
     */
    private fun startRealAuthActivityForResult() {
        startActivityForResult(
            Intent(
                this,
                RealAuthActivity::class.java
            ).putExtra("token", ""), 104
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent or missing extras is ignored entirely, so the screen stays as it
        // was.
        if (data != null && data.extras != null) {
            if (requestCode == 104) {
                // 人脸识别结果回调
                if (TextUtils.equals(data.getStringExtra("result"), "1")) {
                    LoggUtil.logInfo("REQUEST_CODE_REAL_AUTH=>" + data.getStringExtra("result"))
                    binding.clRealName.visibility = View.GONE
                    binding.clRealNameState.visibility = View.VISIBLE
                    isRealNameSuccess = true
                    binding.ivState.setImageResource(R.drawable.icon_real_name_success)
                    binding.tvState.text = getString(R.string.real_name_success)
                    binding.tvConfirm.text = getString(R.string.i_know)
                    val intent = Intent()
                    intent.putExtra("result", data.getStringExtra("result") ?: "")
                    intent.putExtra("msg", data.getStringExtra("msg") ?: "")
                    // The face-check result and msg are passed on to the caller with RESULT_OK,
                    // while this screen stays open showing success.
                    setResult(RESULT_OK, intent)
                } else {
                    // The dialog's first option clears mIsAuthFinish and empties and unlocks the
                    // form, so the next submit validates and posts again. Any other option passes
                    // the failed result to the caller with RESULT_OK.
                    SelectDialog.Builder(this)
                        .setMessage("人脸比对失败\n是否更换身份信息", Typeface.defaultFromStyle(Typeface.BOLD))
                        .setListener { position, _ ->
                            if (position == 0) {
                                mIsAuthFinish = false
                                binding.clRealNameAlready.visibility = View.GONE
                                binding.clRealName.visibility = View.VISIBLE
                                binding.metName.setText("")
                                binding.metIdcard.setText("")
                                binding.metName.setNoEdit(false)
                                binding.metIdcard.setNoEdit(false)
                                OtherUtils.showSoftInputFromWindow(binding.metName)
                            } else {
                                val intent = Intent()
                                intent.putExtra("result", data.getStringExtra("result") ?: "")
                                intent.putExtra("msg", data.getStringExtra("msg") ?: "")
                                setResult(RESULT_OK, intent)
                            }
                        }
                        .build().show()
                }
            }
        }
    }

    private fun toMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("from", "login")
        intent.putExtra("isNewUser", true)
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task rather
        // than stacking a new one, and clears the activities above it.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(intent)
        setResult(RESULT_OK)
        supportFinishAfterTransition()
    }

    /**
     * The back key is consumed on both press and release. Logout runs only on ACTION_UP, so it
     * happens once per press. In every other case the event goes to the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowBack) return true
            if (mIsToLoginActivity) {
                if (event.action == KeyEvent.ACTION_UP) {
                    UserHelper.getInstance().logout(this)
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
