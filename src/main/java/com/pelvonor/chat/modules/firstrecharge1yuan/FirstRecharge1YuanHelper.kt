/*
 * Tracks whether the user still qualifies for the one-yuan first recharge offer, and drives a
 * timed tips bubble plus the offer and result dialogs. firstMai fetches eligibility from the
 * server and stores it in shared fields and LiveData; the other entry points continue from its
 * callback. A stored preference flag chooses between the bubble path and the dialog path. Showing
 * the offer dialog registers one "pop" message receiver, and its "FirstMaiSuccess" message hides
 * the bubble, shows the result dialog and then a follow-up bubble. A main-looper handler hides
 * each bubble after 5000 ms.
 */
package com.pelvonor.chat.modules.firstrecharge1yuan

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.modules.main.AddFansGroupDialog
import com.pelvonor.chat.modules.main.FirstRechargeDialog
import com.pelvonor.chat.modules.main.FirstRechargeResultDialog
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.PopIndex
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.JSONUtil

import org.json.JSONObject

/**
 * The fields below are shared by every caller, so they reflect the most recent successful firstMai
 * response.
 */
object FirstRecharge1YuanHelper {

    private const val IS_SHOW = "is_show"

    private const val KEY = "position"

    private const val FIRST_MAI = "first_mai"

    private const val FIRST_PAY = "first_pay"

    private const val MSG_WHAT_FIRST_RECHARGE_TIPS_CLOSE = 1

    private const val MSG_WHAT_FIRST_RECHARGE_TIPS_SUCCESS_CLOSE = 2

    /**
     * Non-null only while registered with MsgCenter; addMsgReceiver checks it so the receiver is
     * registered at most once, and removeMsgReceiver sets it back to null.
     */
    private var receiver: ((String, String, JSONObject) -> Boolean)? = null

    /**
     * Stays false until firstMai gets a response with a first_mai block, so
     * showFirstRecharge1YuanDialog does nothing before then.
     */
    var hasFirstRecharge1Yuan: Boolean = false

    var firstRecharge1YuanText: String = ""

    val showFirstRecharge1YuanLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val firstRecharge1YuanTipsLiveData: MutableLiveData<FirstRechargeTips> = MutableLiveData()

    /**
     * Both message codes clear the bubble in the same way; keeping separate codes lets
     * hideFirstRechargeTips cancel either pending close.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_WHAT_FIRST_RECHARGE_TIPS_CLOSE -> {
                    firstRecharge1YuanTipsLiveData.value = FirstRechargeTips(View.GONE, "")
                }

                MSG_WHAT_FIRST_RECHARGE_TIPS_SUCCESS_CLOSE -> {
                    firstRecharge1YuanTipsLiveData.value = FirstRechargeTips(View.GONE, "")
                }
            }
        }
    }


    /**
     * Runs only when the gift preference flag is false: it refreshes eligibility, and if the user
     * still qualifies, fetches the bubble text, shows it and schedules the close 5000 ms later.
     */
    fun initFirstRechargeTips() {
        //弹出一元气泡
        if (!PreferenceManager.getInstance().showFirstRecharge1YuanGift) {
            firstMai {
                if (hasFirstRecharge1Yuan) {
                    popBubble {
                        firstRecharge1YuanTipsLiveData.value = FirstRechargeTips(View.VISIBLE, it)
                        handler.sendEmptyMessageDelayed(MSG_WHAT_FIRST_RECHARGE_TIPS_CLOSE, 5000)
                    }
                }
            }
        }
    }

    data class PopBubbleModel(
        val is_show: Int,
        val text: String?
    ) : BaseResponseMode()


    /**
     * The callback fires only when the request succeeds, is_show is 1 and text is non-empty; in
     * every other case nothing happens and the bubble keeps its current state.
     */
    private fun popBubble(callback: ((String) -> Unit)? = null) {
        Requester.post("pop/bubble", "pop/bubble")
            .start(PopBubbleModel::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    if (it.parsedData.is_show == 1 && !it.parsedData.text.isNullOrEmpty()) {
                        callback?.invoke(it.parsedData.text!!)
                    }
                }
            }
    }

    /**
     * The opposite branch to initFirstRechargeTips: it runs only when the preference flag is true,
     * and the callback fires only after firstMai confirms eligibility.
     */
    fun initFirstRechargeDialog(callback: (() -> Unit)? = null) {
        //弹出一元礼包
        if (PreferenceManager.getInstance().showFirstRecharge1YuanGift) {
            firstMai { if (hasFirstRecharge1Yuan) callback?.invoke() }
        }
    }

    data class FirstMaiModel(
        @SerializedName("first_mai")
        val firstMai: FirstMai?
    ) : BaseResponseMode()

    data class FirstMai(
        @SerializedName("is_first_mai")
        val isFirstMai: Int,
        @SerializedName("mai_text")
        val maiText: String
    )

    /**
     * On a request error or a missing first_mai block, neither field changes and the callback
     * never runs, so any chained step stops without notice.
     */
    fun firstMai(callback: (() -> Unit)? = null) {
        Requester.post("user/info", FIRST_MAI)
            .addParam("infos", Apis.getApiUserInfo(FIRST_MAI))
            .start(FirstMaiModel::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    it.parsedData.firstMai?.also {
                        // is_first_mai equal to 1 means the user qualifies; any other value, such
                        // as 0, clears the flag.
                        hasFirstRecharge1Yuan = it.isFirstMai == 1
                        firstRecharge1YuanText = it.maiText
                        showFirstRecharge1YuanLiveData.postValue(hasFirstRecharge1Yuan)
                        callback?.invoke()
                    }
                }
            }
    }

    /**
     * forceShow is sent as the is_show parameter. The method returns at once if firstMai has not
     * marked the user as eligible.
     */
    fun showFirstRecharge1YuanDialog(
        manager: FragmentManager,
        forceShow: Int = 0,
        dismiss: (() -> Unit)? = null
    ) {
        if (!hasFirstRecharge1Yuan) return
        Requester.post("pop/list", FIRST_PAY)
            .addParam(KEY, FIRST_PAY)
            .addParam(IS_SHOW, forceShow)
            .start(PopListData::class.java) {
                // Only the first entry of the returned list is shown and reported.
                if (it.requestErrorCode == ErrorCode.NO_ERROR && !it.parsedData.data.isNullOrEmpty()) {
                    try {
                        addMsgReceiver()//注册接收消息

                        FirstRechargeDialog.show(manager, it.parsedData.data.get(0), dismiss)

                        // Reports the shown entry's name to pop/notify; the response is ignored.
                        Requester.get("pop/notify", "pop/notify")
                            .addParam("name", it.parsedData.data.get(0).name)
                            .start()

                        // Clearing the flag moves later calls from the dialog path
                        // (initFirstRechargeDialog) to the bubble path (initFirstRechargeTips).
                        PreferenceManager.getInstance().showFirstRecharge1YuanGift = false

                    } catch (e: Exception) {
                        // Any exception thrown here skips the remaining steps, so the notify call
                        // or the preference change may not happen.
                        e.printStackTrace()
                    }
                }
            }
    }

    private fun addMsgReceiver() {
        if (receiver == null) {
            receiver =
                { _, _, msg ->
                    handlePopMsg(msg)
                    true
                }
            MsgCenter.registerMsgReceiver(receiver!!, "pop")
        }
    }

    private fun removeMsgReceiver() {
        receiver?.let {
            MsgCenter.unRegisterMsgReceiver(it)
            receiver = null
        }
    }

    /**
     * Missing or unparsable "data" yields null, and nothing happens. Only two broadCast values are
     * handled. UI work is posted to the handler and uses whichever activity is on top when it
     * runs; if that activity is not a FragmentActivity, no dialog is shown.
     */
    fun handlePopMsg(msg: JSONObject) {
        JSONUtil.fromJSON(msg.optString("data"), PopIndex::class.java)?.let {
            when (it.broadCast) {
                "FirstMaiSuccess" -> {
                    // Called before the post, so the bubble and its pending close are cleared
                    // before the result dialog appears.
                    hideFirstRechargeTips()
                    handler.post {
                        var activity = ActivityList.topActivity
                        if (activity is FragmentActivity) {
                            // The trailing lambda runs initFirstRechargeTipsSuccess to show the
                            // follow-up bubble.
                            FirstRechargeResultDialog.show(
                                activity.supportFragmentManager,
                                it
                            ) { initFirstRechargeTipsSuccess() }
                        }
                    }
                }
                "FansGroupCard" -> {
                    handler.post {
                        var activity = ActivityList.topActivity
                        if (activity is FragmentActivity) {
                            AddFansGroupDialog.show(
                                activity.supportFragmentManager,
                                it
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * visibility holds View.VISIBLE or View.GONE, and handlers set tips to "" when hiding.
     */
    data class FirstRechargeTips(val visibility: Int, val tips: String)

    /**
     * Refetches eligibility, then shows the stored mai_text only if the refreshed flag is now
     * false, that is, the user no longer qualifies, and closes it after 5000 ms.
     */
    private fun initFirstRechargeTipsSuccess() {
        //弹出气泡
        firstMai {
            if (!hasFirstRecharge1Yuan) {
                firstRecharge1YuanTipsLiveData.postValue(FirstRechargeTips(View.VISIBLE, firstRecharge1YuanText))
                handler.sendEmptyMessageDelayed(
                    MSG_WHAT_FIRST_RECHARGE_TIPS_SUCCESS_CLOSE,
                    5000
                )
            }
        }
    }


    /**
     * Acts only when the current bubble is VISIBLE. It cancels both pending close messages so a
     * stale one cannot fire later, then posts GONE. A null or already-GONE value leaves everything
     * unchanged.
     */
    fun hideFirstRechargeTips() {
        firstRecharge1YuanTipsLiveData.value?.takeIf { it.visibility == View.VISIBLE }?.let {
            handler.run {
                removeMessages(MSG_WHAT_FIRST_RECHARGE_TIPS_CLOSE)
                removeMessages(MSG_WHAT_FIRST_RECHARGE_TIPS_SUCCESS_CLOSE)
            }
            firstRecharge1YuanTipsLiveData.postValue(FirstRechargeTips(View.GONE, ""))
        }
    }
}
