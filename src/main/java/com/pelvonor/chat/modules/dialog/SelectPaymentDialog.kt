/*
 * Shows a bottom sheet where the user picks a payment method, then starts either a coin recharge
 * or a VIP purchase through the AliPay, QWallet or WeChat pay helpers. One of two companion
 * factories fills the arguments bundle. onActivityCreated reads it, sizes the sheet, wires the
 * buttons and loads the user, whose pay_type_list fills the recycler and sets the shared position.
 * Confirming requires the agreement box to be ticked and then branches on the VIP flag. Both pay
 * paths read the cached user and position, and do nothing until the user has loaded.
 */
package com.pelvonor.chat.modules.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.config.Constants
import com.pelvonor.chat.customview.PopConfirmView
import com.pelvonor.chat.databinding.DialogSelectPaymentBinding
import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.base.Resource
import com.pelvonor.chat.modules.purchase.ChargeCoinsViewModel
import com.pelvonor.chat.modules.purchase.adapter.SelectPaymentAdapter
import com.pelvonor.chat.thridparty.pay.AliPayHelper
import com.pelvonor.chat.thridparty.pay.QWalletPayHelper
import com.pelvonor.chat.thridparty.pay.WeChatPayHelper
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

//选择支付方式
class SelectPaymentDialog : BottomSheetDialogFragment() {

    /**
     * Index of the chosen entry in the user's pay_type_list. It is -1 until initRecycler or the
     * adapter callback sets it, and checkAgreement refuses to pay while it is -1.
     */
    var position = -1
    /**
     * Bundle keys read by initData; they must stay equal to the literal keys the companion
     * factories write, or the reads silently fall back to defaults.
     */
    private val CREATED_IN = "createdIn"
    private val PAY_OTHER_UID = "payOtherUid"
    private val IS_OPEN_VIP = "isOpenVip"
    private val TYPE_ID="typeId"
    private val PRICE="price"
    /**
     * Only the recharge factory supplies payOtherUid and price, and only the VIP factory supplies
     * typeId and isOpenVip; the others keep these defaults.
     */
    private var payOtherUid = ""
    private var isOpenVip=false
    private lateinit var viewModel: ChargeCoinsViewModel
    private var typeId = ""
    private var price=0
    /**
     * Parsed user from the view model, null until a Success arrives, so both pay methods return
     * early before that.
     */
    private var user: User? = null

    private lateinit var binding: DialogSelectPaymentBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSelectPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initData must run before initRecycler because it assigns the lateinit viewModel that
     * initRecycler observes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        setBottomSheetHeight()
        initListener()
        initRecycler()
    }

    private fun initData() {
        // Missing keys fall back to defaults: after the VIP factory price stays 0, and after the
        // recharge factory isOpenVip stays false, which routes confirm to startChargePay.
        payOtherUid = arguments?.getString(PAY_OTHER_UID) ?: ""
        isOpenVip = arguments?.getBoolean(IS_OPEN_VIP)?:false
        typeId=arguments?.getString(TYPE_ID)?:""
        price=arguments?.getInt(PRICE)?:0
        // Scoped to this fragment, so the view model lives as long as the dialog fragment does.
        viewModel = ViewModelProvider(this).get(ChargeCoinsViewModel::class.java)
    }

    private fun setBottomSheetHeight() {
        // Looks up the Material sheet container inside the dialog window; every step is null-safe,
        // so if it is absent the height and state are simply left unchanged.
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        bottomSheet?.layoutParams?.height = OtherUtils.dpToPx(310) // 高度310dp
        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        // Forces the expanded state so the whole 310dp sheet shows instead of a partial peek.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun initListener() {
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.contract.setOnClickListener {
            openAgreement()
        }
        binding.btnConfirm.setOnClickListener {
            checkAgreement()
        }
    }

    /**
     * Supplies the BottomSheetDialog whose window holds the design_bottom_sheet container used by
     * setBottomSheetHeight.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    private fun initRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(OtherUtils.dpToPx(12)))
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed; only
        // Success is handled, so on any other result user stays null and confirm never pays.
        viewModel.getUser(arguments?.getString(CREATED_IN) ?: "")
            .observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Success) {
                    val user = JSON.parseObject(resource.data.toString(), User::class.java)
                    // The agreement box starts ticked only when pay_config.agree is exactly "1".
                    binding.contractCheck.isChecked = user.pay_config.agree == "1"
                    // Restores the saved choice when it is in range: with 3 methods a saved 2
                    // selects the third entry, while a saved 3 or -1 falls back to entry 0.
                    val lastPosition=PreferenceManager.getInstance().rechargePreSelect
                    val list=user.pay_type_list
                    // A null or empty list sets no adapter and leaves position at -1, so confirm
                    // taps are ignored.
                    if (list!=null&&list.isNotEmpty()){
                        if(lastPosition!=-1&&lastPosition<user.pay_type_list.size){
                            list[lastPosition].selected=1
                            position=lastPosition
                        }else{
                            list[0].selected=1
                            position=0
                        }
                        // The adapter reports taps through this callback, keeping position aligned
                        // with the list index.
                        binding.recyclerView.adapter = SelectPaymentAdapter(list) {
                            position = it
                        }
                    }
                    // The user is cached even when the list is empty, since startVipPay and
                    // startChargePay read it later.
                    this.user = user

                }
            }

    }


    /**
     * Confirm handler. When ticked, it pays by the VIP flag and then dismisses. When not ticked,
     * it shows a popup whose yes button ticks the box and re-enters this method.
     */
    private fun checkAgreement() {
        if (binding.contractCheck.isChecked) {
            // With no selected method the tap does nothing and the dialog stays open.
            if (position != -1) {
                if (isOpenVip) {
                    startVipPay()
                } else {
                    startChargePay()
                }
                // 关闭当前对话框
                dismiss()
            }
        } else {
            PopConfirmView.getInstance()
                .setLayoutId(R.layout.customview_popconfirmview_pay_agreement)
                .setText(getString(R.string.dialog_confirm_agree) + "\n" + getString(R.string.pay_agreement_line))
                .setNoText(getString(R.string.read_again))
                .setYesText(getString(R.string.read_and_agree))
                .setOnNoClickListener {
                    openAgreement()
                }.setYesClickListener {
                    // Ticking before the recursive call guarantees the second pass takes the
                    // paying branch instead of reopening the popup.
                    binding.contractCheck.isChecked = true
                    checkAgreement()
                }
                .show(context)
        }

    }

    private fun openAgreement() {
        H5.agreementPay()
    }

    private fun startChargePay() {
        // Returns when the user has not loaded yet.
        val user=user?:return
         val chargeItem=user.pay_type_list[position]
        // Payment starts only with a non-null pay_config, a non-empty pay_config.list and a
        // positive price; otherwise nothing happens, yet checkAgreement still dismisses.
        if(user.pay_config!=null&&(!user.pay_config.list.isNullOrEmpty())&&chargeItem!=null&&price>0){
            try {
                val configId=user.pay_config.id
                when {
                    // Codes match ignoring case, so "AliPay" also selects this branch; a code
                    // matching none of the three starts no payment.
                    chargeItem.code.equals("alipay", true) -> {
                        AliPayHelper().startPay(
                            requireActivity(),
                            price,
                            configId,
                            1,
                            chargeItem,
                            payOtherUid,
                        )
                    }
                    chargeItem.code.equals("qpay", true) -> {
                        QWalletPayHelper().startPay(
                            requireActivity(),
                            price,
                            configId,
                            1,
                            chargeItem,
                            payOtherUid,
                        )

                    }
                    chargeItem.code.equals("wx", true) -> {
                        // The check returns true after showing a toast when WeChat is missing or
                        // too old, so the payment is skipped.
                        if (isWXAppInstalled()){
                            return
                        }
                        WeChatPayHelper().startPay(
                            requireActivity(),
                            price,
                            configId,
                            1,
                            chargeItem,
                            payOtherUid,
                        )

                    }
                }

            } catch (e: Exception) {
                // Exceptions from the helpers are only printed; the caller still dismisses the
                // dialog afterwards.
                e.printStackTrace()
            }
        }
    }

    private fun startVipPay() {
       val user=user?:return
        // Without pay_config there is no config id or vip list to pay with.
        if(user.pay_config==null) return
        // Maps typeId to a level price, e.g. "2" uses vip2.price converted to Int; any other id
        // yields 0, which blocks payment at the list check.
        val vipPrice=when (typeId) {
            "1" -> {
                user.vip_level_data.vip1.price.toInt()
            }
            "2" -> {
                user.vip_level_data.vip2.price.toInt()
            }
            "3" -> {
                user.vip_level_data.vip3.price.toInt()
            }
            "99" -> {
                user.vip_level_data.vip99.price.toInt()
            }
            else -> {
                0
            }
        }
        // The month count is taken from the first entry of pay_config.vip and passed to whichever
        // helper runs.
        val month=user.pay_config.vip[0].toInt()
        val list=user.pay_type_list
        // Requires a non-empty method list and a non-zero price, so an unknown typeId or an empty
        // list starts nothing.
        if(list!=null&&list.isNotEmpty()&&vipPrice!=0){
            try {
                //当前支付
                val chargeItem=user.pay_type_list[position]
               when{
                   chargeItem.code.equals("alipay",true)->{
                       AliPayHelper().startVipPay(
                           requireActivity(),
                           vipPrice,
                           typeId,
                           month,
                           user.pay_config.id,
                           chargeItem,
                       )
                   }
                   chargeItem.code.equals("qpay",true)->{
                       QWalletPayHelper().startVipPay(
                           requireActivity(),
                           vipPrice,
                           typeId,
                           month,
                           user.pay_config.id,
                           chargeItem,
                       )

                   }
                   chargeItem.code.equals("wx",true)->{
                     // The same WeChat pre-check as the recharge path: a true result means a toast
                     // was shown and the purchase is skipped.
                     if  (isWXAppInstalled()){
                         return
                     }
                       WeChatPayHelper().startVipPay(
                           requireActivity(),
                           vipPrice,
                           typeId,
                           month,
                           user.pay_config.id,
                           chargeItem,
                       )

                   }
               }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断微信是否未安装或版本过低，是则提示并返回true
     */
    private fun isWXAppInstalled(): Boolean {
        // Creates an API handle for the configured app id so that the installed WeChat and its
        // supported API level can be queried.
        val weChatApi: IWXAPI =
            WXAPIFactory.createWXAPI(requireActivity(), Constants._WE_CHAT_APP_ID_, true)
        if (!weChatApi.isWXAppInstalled)
        {
            ToastUtils.getInstance().showToast(
                requireActivity(),
                getString(R.string.pls_install_wechat_first),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        else if (weChatApi.wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)
        {
            ToastUtils.getInstance().showToast(
                requireActivity(),
                getString(R.string.pls_update_wechat_first),
                Toast.LENGTH_SHORT
            ).show()

            // The installed WeChat reports an API level below the pay minimum, so the caller must
            // not start a payment.
            return true
        }
        // False means WeChat is installed and new enough, so the caller proceeds to the pay
        // helper.
        return false
    }

    companion object {

        /**
         * Recharge entry point. It writes no typeId or isOpenVip, so confirm routes to
         * startChargePay using this price.
         */
        fun newInstance(createdIn: String, payOtherUid: String,price:Int): SelectPaymentDialog {
            val dialog = SelectPaymentDialog()
            val args = Bundle().apply {
                putString("createdIn", createdIn)
                putString("payOtherUid", payOtherUid)
                putInt("price",price)
            }
            dialog.arguments = args
            return dialog
        }

        /**
         * VIP entry point. It writes no price, so passing isOpenVip false would reach
         * startChargePay with price 0, which then starts nothing.
         */
        fun newInstance(createdIn: String, typeId: String,isOpenVip:Boolean): SelectPaymentDialog {
            val dialog = SelectPaymentDialog()
            val args = Bundle().apply {
                putString("createdIn", createdIn)
                putString("typeId", typeId)
                putBoolean("isOpenVip", isOpenVip)
            }
            dialog.arguments = args
            return dialog
        }
    }

}
