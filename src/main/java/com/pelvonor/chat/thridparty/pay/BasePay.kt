package com.pelvonor.chat.thridparty.pay

import android.app.Activity
import com.pelvonor.billing.BillingClient
import com.pelvonor.chat.R
import com.pelvonor.chat.model.PayTypeListBean
import com.pelvonor.chat.utils.ToastUtils

/**
 * Hands a coin recharge or a VIP order to the billing service of its channel. An unpaid order is
 * told with a toast; the balance and VIP state always come from the server.
 */
open class BasePay(private val channel: String) {

    companion object {
        /** Where the payment was started from (analytics), sent with the next order. */
        var createdFrom = ""
    }

    fun startPay(activity: Activity, price: Int, configId: String, type: Int, item: PayTypeListBean, payOtherUid: String = "") {
        pay(activity, mapOf("price" to "$price", "config_id" to configId, "type" to "$type", "code" to item.code,
            "client" to item.client, "pay_to_uid" to payOtherUid))
    }

    fun startVipPay(activity: Activity, price: Int, typeId: String, month: Int, configId: String, item: PayTypeListBean) {
        pay(activity, mapOf("price" to "$price", "vip_level" to typeId, "month" to "$month", "config_id" to configId,
            "code" to item.code, "client" to item.client))
    }

    private fun pay(activity: Activity, order: Map<String, String>) {
        BillingClient.pay(channel, order + ("created_from" to createdFrom)) { paid, _ ->
            if (!paid) ToastUtils.getInstance().showToast(activity, activity.getString(R.string.pay_not_paid))
        }
    }
}

class AliPayHelper : BasePay("alipay")

class WeChatPayHelper : BasePay("wx")

class QWalletPayHelper : BasePay("qpay")

class HeLiPayHelper : BasePay("heli_ali")
