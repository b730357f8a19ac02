package com.pelvonor.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pelvonor.chat.customview.QuicklyRechargeDialog
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import com.pelvonor.chat.refactor.IBridgeListener
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.module.avchat.AVChatManager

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

    override fun showGiftPickDialog(tag: String, uid: String, nickname: String?, avatar: String?) {
        val activity = ActivityList.topActivity as? AppCompatActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            // A selected list (none picked yet) gives the panel its gift and bag pages besides the action page.
            .add(android.R.id.content, GiftViewPagerFragment.newInstance(uid, tag, 0).apply { setCurrentSelectedList(listOf()) }, tag)
            .commitAllowingStateLoss()
    }

    override fun getPrivateLetterFragment(): Fragment = PrivateLetterFragment()

    /** The private letter to the other party of a call: shown, it opens the chat with them. */
    class PrivateLetterFragment : Fragment() {
        override fun onStart() {
            super.onStart()
            ChatActivity.toChat(requireContext(), AVChatManager.remoteUid.toString())
        }

        override fun onHiddenChanged(hidden: Boolean) {
            if (!hidden) ChatActivity.toChat(requireContext(), AVChatManager.remoteUid.toString())
        }
    }
}
