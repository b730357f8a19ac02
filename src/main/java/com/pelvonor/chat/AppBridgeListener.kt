package com.pelvonor.chat

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.customview.QuicklyRechargeDialog
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.session.gift.GiftSelectedListener
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import com.pelvonor.chat.refactor.IBridgeListener
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatBottomBar
import com.pelvonor.chat.utils.OtherUtils
import org.json.JSONObject

/**
 * The app module's side of RefactorLibrary.iBridgeListener.
 */
object AppBridgeListener : IBridgeListener {

    override fun getInRoomState(): Int? {
        val room = RoomController.getInstance()
        return when {
            !room.isInRoom -> 0
            room.isAnchor -> 1
            room.isVoice -> 3
            else -> 2
        }
    }

    override fun exitRoom(done: () -> Unit) {
        RoomController.getInstance().leaveRoom()
        done()
    }

    override fun openCamera() {
    }

    override fun closeCamera() {
    }

    override fun showQuicklyRecharge(title: String, price: Int, createIn: String) {
        val activity = ActivityList.topActivity as? AppCompatActivity ?: return
        QuicklyRechargeDialog.get(title, price, createIn).show(activity.supportFragmentManager, "QuicklyRechargeDialog")
    }

    override fun showErrorCode(json: String): Boolean = MySingleton.showErrorCode(JSONObject(json))

    /**
     * The call screen's gift panel for the user uid, the other user of the call: the bar sends a gift
     * picked to them (AVChatBottomBar.sendGift); the panel shows the coins left. A dialog at the
     * bottom of the screen, one at a time: Back or a tap outside it closes it, the call goes on.
     */
    override fun showGiftPickDialog(tag: String, uid: String, nickname: String?, avatar: String?) {
        val activity = ActivityList.topActivity as? AppCompatActivity ?: return
        if (activity.supportFragmentManager.findFragmentByTag(tag) != null) return
        // A selected list (none picked yet) gives the panel its gift and bag pages besides the action page.
        val panel = GiftViewPagerFragment.newInstance(uid, tag, 0).apply { setCurrentSelectedList(listOf()) }
        panel.setGiftSelectedListener(object : GiftSelectedListener {
            override fun onGiftSelected(giftId: String, name: String, price: Int) {
                activity.findViewById<AVChatBottomBar>(R.id.avChatBottomBar)?.sendGift(giftId) {
                    val answer = runCatching { JSONObject(it.responseData) }.getOrNull() ?: return@sendGift
                    if (!MySingleton.showErrorCode(activity, answer)) showBalance(panel, answer)
                }
            }
        })
        panel.showNow(activity.supportFragmentManager, tag)
        panel.dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.white)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, OtherUtils.dpToPx(220))
            setGravity(Gravity.BOTTOM)
        }
        Requester.get("user/info", panel).addParam("infos", "coins").start { answer -> runCatching { JSONObject(answer.responseData) }.getOrNull()?.let { showBalance(panel, it) } }
    }

    private fun showBalance(panel: Fragment, answer: JSONObject) {
        val balance = panel.view?.findViewById<TextView>(R.id.giftBalance) ?: return
        balance.text = balance.context.getString(R.string.gift_balance, answer.optInt("coins"))
    }

    override fun getPrivateLetterFragment(): Fragment = PrivateLetterFragment()

    /** The private letter to the other party of a call: shown, it opens the chat with them. */
    class PrivateLetterFragment : Fragment() {
        private var started = false

        override fun onStart() {
            super.onStart()
            if (!started && !isHidden) ChatActivity.toChat(requireContext(), AVChatManager.remoteUid.toString())
            started = true
        }

        override fun onHiddenChanged(hidden: Boolean) {
            if (!hidden) ChatActivity.toChat(requireContext(), AVChatManager.remoteUid.toString())
        }
    }
}
