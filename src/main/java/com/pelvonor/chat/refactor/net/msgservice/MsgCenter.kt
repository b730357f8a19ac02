package com.pelvonor.chat.refactor.net.msgservice

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.modules.popWindows.PopHelper
import com.pelvonor.chat.refactor.base.ActivityList
import org.json.JSONObject

/**
 * Hands the server's messages to whoever registered for their type. A receiver gets the type,
 * the message text and the message; "pop" messages also go to PopHelper. Local events go out as
 * local broadcasts.
 */
object MsgCenter {
    private val receivers = LinkedHashMap<(String, String, JSONObject) -> Boolean, List<String>>()

    fun registerMsgReceiver(receiver: (String, String, JSONObject) -> Boolean, vararg types: String) {
        receivers[receiver] = types.toList()
    }

    fun unRegisterMsgReceiver(receiver: (String, String, JSONObject) -> Boolean) {
        receivers.remove(receiver)
    }

    /**
     * Delivers a server message of that type (e.g. "pop", "end_dating"). A popup needs a screen
     * to show on: while no screen of the app shows, PopHelper doesn't get the "pop".
     */
    fun onMessage(type: String, message: JSONObject) {
        if (type == "pop" && ActivityList.currentShowingActivity != null) PopHelper.show(message)
        for ((receiver, types) in receivers.entries.toList()) {
            if (type in types) receiver(type, message.toString(), message)
        }
    }

    fun sendIntent(intent: Intent) {
        LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(intent)
    }
}
