/*
 * Bottom sheet that lets the user turn incognito visiting of other profiles on or off. When the
 * view is built, it requests the user's stealth flag and VIP data, which set the button label,
 * isStealth and isCanIncognito. Tapping the confirm button does one of two things. If the VIP
 * level does not allow stealth, it shows a VIP prompt. Otherwise it sends the opposite of the
 * current stealth setting and closes. Either request closes the dialog on error.
 */
package com.pelvonor.chat.modules.widgets

import android.annotation.SuppressLint
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.model.User
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogIncognitoAccessBinding
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.pelvonor.chat.utils.ToastUtils
import com.pelvonor.chatlibrary.util.ScreenUtil

class IncognitoAccessDialog : BaseDialogFragment() {

    private lateinit var binding: DialogIncognitoAccessBinding
    /**
     * Mirrors the server's is_stealth value from the last load; setIncognito sends its opposite.
     */
    private var isStealth = false
    /**
     * Stays false until initDatas succeeds, so a tap before the load finishes is treated as having
     * no permission.
     */
    private var isCanIncognito = false //是否有隐身权限

    companion object {
        fun show(context: AppCompatActivity) {
            val dialog = IncognitoAccessDialog()
            dialog.show(context.supportFragmentManager, "IncognitoAccessDialog")
        }
    }


    override fun isBottomShow(): Boolean {
        return true
    }


    override fun setDialogHeight(): Int {

        return ScreenUtil.dp2px(290)
    }

    override fun setDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }


    override fun getRootView(): View {
        binding = DialogIncognitoAccessBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * initDatas only starts the request; the click handlers below read the fields it fills in once
     * the response arrives.
     */
    override fun initView() {
        initDatas()
        onClick(binding.ivClose) { dismiss() }

        onClick(binding.sureAccess) {
            if (!isCanIncognito) {  //没有隐身权限
                activity?.let { context ->
                    SelectDialog.Builder(context)
                        .setTitle("")
                        .setMessage("高级VIP才可以隐身访问")
                        .setCancelable(true)
                        .setNegativeButtonText(getString(R.string.cancel))
                        .setPositiveButtonText("开通VIP")
                        .setListener { whitch, any ->
                            if (whitch == 0) {
                                // Opens the VIP store page only when the listener reports choice
                                // 0.
                                H5.store("vip")
                            }
                        }
                        .build().show()

                    // Runs right after show, without waiting for the user's choice in the prompt.
                    dismiss()
                }
            } else {
                setIncognito()
            }
        }
    }

    //初始化
    fun initDatas() {
        val map = HashMap<String, Any?>()
        // Both fields are requested in one call as a pipe-separated list.
        map["infos"] = "is_stealth" + "|" + "vip_data"
        RetrofitManager.performRequest(
            RetrofitManager.getService(BaituApiService::class.java)!!.getUserInfo(map),
                object : NetSubscriber() {
                    @SuppressLint("SetTextI18n")
                    override fun onNextEvent(t: Any) {
                        val baseResponse = t as BaseResponse<*>
                        // A null body or any value other than "1" counts as not stealthy; both
                        // branches set the same tip text and differ only in the button label.
                        if ((baseResponse.data as User?)?.is_stealth == "1") {
                            binding.tvTips.text = "隐身后，你查看他人个人主页不会留下记录；同时" + "\n" + "你也无法查看谁访问了你的主页"
                            binding.sureAccess.text = "关闭隐身访问"
                            isStealth = true

                        } else {
                            binding.tvTips.text = "隐身后，你查看他人个人主页不会留下记录；同时" + "\n" + "你也无法查看谁访问了你的主页"
                            binding.sureAccess.text = "开启隐身访问"
                            isStealth = false
                        }

                        val data = (baseResponse.data as User?)?.vip_data?.level
                        // Stealth is allowed for VIP levels 2 and 3, compared ignoring case. A
                        // missing level gives false, since the nullable equals returns false when
                        // comparing null with a non-null string.
                        isCanIncognito = data.equals("2", true) || data.equals("3", true)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismiss()
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY)
    }

    //修改隐身
    fun setIncognito() {
        // Sends "0" to turn stealth off when it is on, and "1" to turn it on otherwise.
        RetrofitManager.performRequest(RetrofitManager.getService(BaituApiService::class.java)!!.settingCreate(
            "stealth", if (isStealth) "0" else "1"
        ), object : NetSubscriber() {
            //0关闭 1开启
            override fun onNextEvent(t: Any) {
                val baseResponse = t as BaseResponse<*>
                // isStealth is not updated here, so it still holds the old state and picks the
                // matching message.
                ToastUtils.getInstance().showToast(if (isStealth) "关闭成功" else "隐身成功")
                dismiss()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismiss()
            }
        }, true, null, Lifecycle.Event.ON_DESTROY)


    }
}
