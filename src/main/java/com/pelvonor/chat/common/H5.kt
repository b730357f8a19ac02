/*
 * Launches web pages for app features in MyWebActivity or MyWebTransparentActivity. Most feature
 * methods go through callBack, which fetches the current system skin model and hands its pages
 * object to a lambda. The lambda picks one page address and passes it to url, which chooses
 * between the full and the transparent web activity. Before appending, getParam makes sure any
 * extra query text starts with an ampersand. When the skin model is null, no page opens and a
 * toast is shown instead.
 */
package com.pelvonor.chat.common

import android.content.Context
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.webview.MyWebActivity
import com.pelvonor.chat.customview.webview.MyWebTransparentActivity
import com.pelvonor.chat.model.SystemSkinModel
import com.pelvonor.chat.modules.index.SystemSkinHelper
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.ApiUtils

/**
 * 路径配置文件
 */
object H5 {
    private val ACTION_URL = "url"

    /**
     * Reads the transparent entry from the map ApiUtils.getMapParams returns for url. Only the
     * exact value "1" routes to urlDialog with its default height 0; a missing, empty or other
     * value opens MyWebActivity on the top activity. In both paths params go through getParam, so
     * url "…?a=1" with params "b=2" becomes "…?a=1&b=2".
     */
    @JvmOverloads
    fun url(url: String, params: String = "", isExternalUrl: Boolean = false) {
        val map = ApiUtils.getMapParams(url)
        val transparent = map["transparent"] ?: ""
        if (transparent.isEmpty()) {
            MyWebActivity.toWebView(MyApplication.getInstance().getTopActivityStance(), url + getParam(params), isExternalUrl)
        } else {
            if (transparent == "1") {
                urlDialog(url, getParam(params), isExternalUrl = isExternalUrl)
            } else {
                MyWebActivity.toWebView(MyApplication.getInstance().getTopActivityStance(), url + getParam(params), isExternalUrl)
            }
        }
    }

    /**
     * Appends the normalised params straight to url and shows the transparent web activity over
     * the current top activity; dialogHeight is passed through unchanged, with 0 as the default.
     */
    fun urlDialog(url: String, params: String = "", dialogHeight: Int = 0, isExternalUrl: Boolean = false) {
        MyWebTransparentActivity.show(url + getParam(params), MyApplication.getInstance().getTopActivityStance(), dialogHeight, isExternalUrl)
    }

    /**
     * Makes non-empty params begin with an ampersand so they can follow existing query text:
     * "type=gold" becomes "&type=gold", while "&room_id=5" stays as is. An empty string stays
     * empty, so nothing is appended.
     */
    fun getParam(params: String): String {
        return if (params.isNotEmpty() && !params.startsWith("&")) {
            "&$params"
        } else {
            params
        }
    }

    /**
     * Runs call with the pages of the skin model from SystemSkinHelper. When that model is null
     * the lambda is skipped and a load-failed toast is shown, so no feature method built on this
     * opens a page in that case.
     */
    fun callBack(call: (url: SystemSkinModel.Pages) -> Unit) {
        val systemSkinModel = SystemSkinHelper.getSystemSkin()
        if (systemSkinModel != null) {
            call(systemSkinModel.pages)
        } else {
            ToastUtils.showToast(R.string.loading_failed_try_it_later)
        }
    }

    /** 邀请好友 */
    fun inviteFriend() {
        callBack { url(it.invite_friend) }
    }

    /** 商城 */
    @JvmOverloads
    fun store(type: String = "", roomId: String = "") {
        // Both parameters are appended even when empty, so the defaults add "&type=&room_id="
        // after the store address.
        callBack { url(it.store, "type=$type&room_id=$roomId") }
    }

    @JvmOverloads
    fun storeDialog(type: String = "", roomId: String) {
        // Builds the same query as store but always opens through urlDialog, bypassing the
        // transparent check that url performs.
        callBack { urlDialog(it.store, "type=$type&room_id=$roomId") }
    }

    /**
     * @param url path配置路径。如果是全路径带参数，则params传的uid，uid传null
     */
    fun rotaryTable(url: String, uid: String? = null) {
        // Does not go through callBack: the caller's path is trimmed and used directly. It appends
        // uid as room_id, or the current room manager's roomId when uid is null. Because the text
        // already starts with an ampersand, getParam leaves it unchanged, so uid "42" yields
        // "&room_id=42".
        url(url.trim(), "&room_id=" + (uid ?: RoomController.getInstance().getRoomManager().roomId), false)
    }

    /** type:金币、代币明细  gold 金币 */
    @JvmOverloads
    fun goldDetails(type: String = "gold") {
        callBack { url(it.gold_details, "type=$type") }
    }

    /** 积分转化 */
    fun scoreExchange() {
        callBack { url(it.score_exchange) }
    }

    /** 任务 */
    fun task() {
        callBack { url(it.task) }
    }

    /** 等级 */
    fun grade() {
        callBack { url(it.grade) }
    }

    /** 反馈 */
    fun feedback(params: String = "") {
        callBack { url(it.feedback, params) }
    }

    /** 客服 */
    fun customer(context: Context) {
        callBack { url(it.customer) }
    }


    /** 充值任务 */
    fun rechargeTask() {
        callBack { url(it.recharge_task) }
    }

    /** 家族房间贡献排行 */
    fun rankFans(roomId: String) {
        callBack { url(it.rank_fans, "room_id=$roomId") }
    }

    /** 财富排行 */
    fun rankMoney() {
        callBack { url(it.rank_money) }
    }

    /** 地区排行 */
    fun rankArea(roomId: String, type: String = "") {
        callBack { url(it.rank_area, "room_id=$roomId&type=$type") }
    }


    /** 提现 */
    fun withDraw() {
        callBack { url(it.withdraw) }
    }

    /** 提现添加支付宝 */
    fun withDrawAddAli() {
        callBack { url(it.withdraw_add_ali) }
    }

    /** 提现添加银行卡 */
    fun withDrawAddBank() {
        callBack { url(it.withdraw_add_bank) }
    }

    /** 收益 */
    fun receiveWages(params: String = "") {
        callBack { url(it.receive_wages, params) }
    }

    /** 帮助中心 */
    fun help() {
        callBack { url(it.help) }
    }

    /** 帮助中心--邀请好友 */
    fun friendHelp() {
        callBack { url(it.friend_help) }
    }

    /** 邀请好友协议 */
    fun agreement() {
        callBack { url(it.agreement) }
    }

    /** 支付协议 */
    fun agreementPay() {
        callBack { url(it.agreement_pay) }
    }

    /** 隐私政策 */
    fun agreementPrivacy() {
        callBack { url(it.agreement_privacy) }
    }

    /** 搭讪 */
    fun agreementGirl() {
        callBack { url(it.agreement_girl) }
    }

    /** 公告 */
    fun notice() {
        callBack { url(it.notice) }
    }

    /** 看点 */
    fun aggregate(context: Context) {
        UploadActionUtils.addAction("message:interest_join", "消息-对你感兴趣", "click")
        // Records the click action first, then opens the page with the given context rather than
        // the top activity, skipping the transparent check in url.
        callBack { MyWebActivity.toWebView(context, it.aggregate, false) }
    }

    fun car() {
        callBack { url(it.car) }
    }

    /** 获取协议链接 */
    fun getAgreementAndPrivacyUrl(callback : ((String, String) -> Unit)) {
        // Passes the agreement address as the first argument and the privacy policy address as the
        // second.
        callBack { callback(it.agreement, it.agreement_privacy) }
    }

}
