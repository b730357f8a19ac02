/*
 * A bottom-sheet dialog fragment that loads the user's payment types and pay config, lists them,
 * and starts the chosen payment channel once the agreement box is ticked. get() packs the title,
 * price and createIn into arguments, and initView reads them back. initView logs an action, then
 * getData posts user/info; on success bindData builds the adapter, whose item clicks reach
 * doPayType. Two companion flags are shared by all instances: isShow blocks a second show until
 * the view is destroyed, and recharge marks a launched payment so that the next onResume dismisses
 * the dialog. Each data load also uploads device info.
 */
package com.pelvonor.chat.customview

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.config.Constants
import com.pelvonor.chat.model.User
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.DialogQuicklyRechargeBinding
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.thridparty.pay.AliPayHelper
import com.pelvonor.chat.thridparty.pay.BasePay
import com.pelvonor.chat.thridparty.pay.HeLiPayHelper
import com.pelvonor.chat.thridparty.pay.QWalletPayHelper
import com.pelvonor.chat.thridparty.pay.WeChatPayHelper
import com.pelvonor.chat.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class QuicklyRechargeDialog : BaseDialogFragment() {

    private lateinit var binding: DialogQuicklyRechargeBinding

    private var payTypeAdapter: QuicklyPayTypeAdapter? = null
    private var price: Int = 0

    private var userData: User? = null

    private var payCreateForm = ""

    companion object {
        /**
         * Set true only after a payment helper is started in doPayType, and cleared by show and
         * onDismiss, so a leftover value from an earlier dialog cannot close a new one.
         */
        var recharge: Boolean = false

        private const val TITLE_NAME = "title"
        private const val CREATE_IN = "create_in"
        private const val PRICE = "price"
        /**
         * True from show until onDestroyView, so show calls on any instance in that window are
         * ignored.
         */
        private var isShow: Boolean = false

        /**
         * Gives Java callers an extra two-argument overload that passes createIn as null.
         */
        @JvmOverloads
        fun get(title: String, price: Int, createIn: String? = null): QuicklyRechargeDialog {
            val fragment = QuicklyRechargeDialog()
            val bundle = Bundle()
            bundle.putString(TITLE_NAME, title)
            bundle.putString(CREATE_IN, createIn)
            bundle.putInt(PRICE, price)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!isShow) {
            showAllowingLoss(manager, tag)
            isShow = true
            recharge = false
        }
    }

    /**
     * Returning from an external payment app resumes this fragment, and a set recharge flag then
     * closes the dialog.
     */
    override fun onResume() {
        super.onResume()

        if (isShow && recharge) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        recharge = false
    }

    /**
     * Commits with state loss allowed to avoid
     * java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
     */
    private fun showAllowingLoss(manager: FragmentManager, tag: String?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe fields by hand, as the
            // normal show path would, and then commits with commitAllowingStateLoss. If reflection
            // or the commit throws, super.show is tried, and an exception from that is swallowed;
            // isShow is set by the caller either way.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false

            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true

            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            try {
                super.show(manager, tag)
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    override fun getRootView(): View {
        binding = DialogQuicklyRechargeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // Stretches the sheet to the full screen width.
        binding.root.updateLayoutParams<FrameLayout.LayoutParams> {
            width = ScreenUtil.getScreenWidth()
        }

        // A missing argument bundle or price key yields 0.
        price = arguments?.getInt(PRICE, 0) ?: 0
        arguments?.getString(TITLE_NAME)?.apply {
            binding.quicklyRechargeTitle.text = this
        }

        binding.tvAgreement.onClick {
            openAgreement()
        }

        addDotAction()
        getData()
    }

    override fun onDestroyView() {
        // Clearing the guard here lets the next show call through.
        isShow = false
        super.onDestroyView()
    }

    fun setPrice(price: Int){
        this.price = price
    }

    private fun getData() {
        // Asks for pay_type_list and pay_config, and created_in may be null when get() had no
        // createIn. Only a NO_ERROR response is parsed and bound; any other result leaves the list
        // empty with no message.
        post("user/info").addParam("infos", Apis.getApiUserInfo("pay_type_list", "pay_config"))
            .addParam("created_in_action", "box")
            .addParam("created_in", arguments?.getString(CREATE_IN)
            ).start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    userData = JSONUtil.fromJSON(it.responseData, User::class.java)
                    bindData()
                }
            }

        // 一键充值接口上传数据
        uploadDevice()
    }

    /**
     * Sends the fields as a JSON string in the x-device-info header with no response handler.
     * device_id, android_id and imei all take getOAID(), while oaid reads the OAID property.
     */
    private fun uploadDevice() {
        val obj = JSONObject()
        obj.put("device_id", MyApplication.getOAID())
        obj.put("android_id", MyApplication.getOAID())
        obj.put("oaid", MyApplication.OAID)
        obj.put("device_name", Build.BRAND + " " + Build.MODEL)
        obj.put("imei", MyApplication.getOAID())
        post("user/set-device-info")
            .addHeader("x-device-info", obj.toString())
            .start()
    }

    /**
     * Does nothing when userData or its pay_type_list is null. The click callback passes the item
     * index together with the price field as it is when the click happens.
     */
    private fun bindData() = userData?.pay_type_list?.apply list@{
        binding.quicklyRechargePayList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            payTypeAdapter = QuicklyPayTypeAdapter(this@list, price) {
                doPayType(price, it)
            }
            adapter = payTypeAdapter
        }
    }

    private fun doPayType(price: Int, index: Int) {
        if (!checkAgreement()){
            return
        }

        // Analytics only; createIn values outside these three log nothing, and payment still
        // proceeds.
        when(arguments?.getString(CREATE_IN) ?: ""){
            CreateInType.DATING.value -> {
                UploadActionUtils.addAction("dating:recharge_to", "速配-跳转支付渠道", "click")
            }
            CreateInType.ROOM.value -> {
                UploadActionUtils.addAction("live:recharge_to", "直播-跳转支付渠道", "click")
            }
            CreateInType.FIRST_PAY.value -> {
                UploadActionUtils.addAction("pop:pay_pop_first_pay_in", "首充弹窗-点击领取-选择支付方式", "click")
            }
        }

        userData?.apply {
            val payConfig = pay_config
            pay_type_list?.apply {
                // Only an empty list is checked, so index must lie within the list passed to the
                // adapter.
                if (this.isNotEmpty()) {
                    val bean = this[index]
                    // Client names match case-insensitively. For example, client "Alipay" with
                    // code "heli_ali" goes to HeLiPayHelper, and any other alipay code goes to
                    // AliPayHelper. A client matching none of the three branches starts nothing
                    // and leaves recharge unchanged.
                    if (bean.client.equals("qpay_h5", true)) {
                        QWalletPayHelper().startPay(context as Activity, price, payConfig.id, 1, bean)
                        recharge = true
                    } else if (bean.client.equals("weixin_app", true)) {
                        // The helper returns true when WeChat is missing or its supported API
                        // level is below the required minimum, and has already shown a toast, so
                        // payment stops here.
                        if (isWXAppInstalled()) {
                            return
                        }
                        WeChatPayHelper().startPay(context as Activity, price, payConfig.id, 1, bean)
                        recharge = true
                    } else if (bean.client.equals("alipay", true)) {
                        if (bean.code == "heli_ali"){
                            HeLiPayHelper().startPay(context as Activity, price, payConfig.id, 1, bean)
                        }else{
                            AliPayHelper().startPay(context as Activity, price, payConfig.id, 1, bean)
                        }
                        recharge = true
                    }
                }
            }
        }
    }

    private fun isWXAppInstalled(): Boolean {
        val iwxapi = WXAPIFactory.createWXAPI(context, Constants._WE_CHAT_APP_ID_, true)
        // Each failure branch shows its own toast before returning true; false means WeChat
        // payment can go ahead.
        if (!iwxapi.isWXAppInstalled) {
            // 提示用户未安装微信客户端
            ToastUtils.getInstance().showToast(
                context,
                getString(R.string.pls_install_wechat_first),
                Toast.LENGTH_SHORT
            ).show()
            return true
        } else if (iwxapi.wxAppSupportAPI < 570425345) {
            // 提示用户微信版本过低需要更新
            ToastUtils.getInstance().showToast(
                context,
                getString(R.string.pls_update_wechat_first),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        return false
    }

    private fun checkAgreement(): Boolean {
        // When the box is unticked, the confirm popup opens and false is returned, so the tap that
        // called doPayType starts no payment. "Read and agree" ticks the box and calls this again,
        // which then returns true without resuming the payment, so the user must tap a pay type
        // again.
        if (binding.cbAgreement.isChecked) return true

        PopConfirmView.getInstance()
            .setLayoutId(R.layout.customview_popconfirmview_pay_agreement)
            .setText(getString(R.string.one_key_recharge_agreement))
            .setNoText(getString(R.string.read_again))
            .setYesText(getString(R.string.read_and_agree))
            .setOnNoClickListener {
                openAgreement()
            }
            .setYesClickListener {
                binding.cbAgreement.isChecked = true
                checkAgreement()
            }
            .show(context)

        return false
    }

    private fun openAgreement() {
        H5.agreementPay()
    }

    private fun addDotAction(){
        // Runs only when createIn is present. The video-chat case also logs a browse action, and
        // any other value leaves payCreateForm at its prior value. That value is then copied into
        // the static BasePay.createdFrom, where it stays until another dialog overwrites it.
        arguments?.getString(CREATE_IN)?.apply {
            when(this) {
                CreateInType.CALL_VIDEO_ING.value -> {
                    payCreateForm = "pay_pop_video_chat_3_more"
                    UploadActionUtils.addAction(
                        "pop:pay_pop_video_chat_3_more",
                        "弹窗|视频聊天-继续聊-点击-余额不足",
                        "browse"
                    )
                }
                CreateInType.FIRST_PAY.value -> payCreateForm = "pay_pop_first_pay_in"
            }
            BasePay.createdFrom = payCreateForm
        }
    }

    /**
     * Together with isBottomShow and touchOutCancel below, these overrides make the dialog slide
     * in from the bottom and let a touch outside it cancel it.
     */
    override val animationStyle: Int get() {
        return R.style.BSheetDialog
    }

    override fun isBottomShow(): Boolean {
        return true
    }

    override fun touchOutCancel(): Boolean  = true

}
