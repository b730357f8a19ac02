/*
 * Fills the shared dialog frame for one picked-up bottle. positive is set up as reply, and
 * negative is shown as throw-back. The frame's negative click only dismisses, so throwing back
 * just closes the dialog.
 */
package com.pelvonor.chat.modules.drift_bottle.widget

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelvonor.chat.R
import com.pelvonor.chat.model.DriftBottle
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity

/** A picked-up bottle: who threw it and what it says; reply opens the chat with the thrower. */
class DriftBottleOpenBottleDialog(activity: Activity, isDayTime: Boolean, bottle: DriftBottle, bg: String?) :
    DriftBottleDialog(activity, isDayTime, bg) {

    init {
        // A null nickname or content shows as empty text in the format string.
        message.text = activity.getString(R.string.drift_bottle_from, bottle.nickname.orEmpty(), bottle.content.orEmpty())
        positive.setText(R.string.reply)
        positive.setOnClickListener {
            dismiss()
            // The dialog closes first. activity must be a FragmentActivity; any other activity
            // throws here. The numeric uid is passed as text.
            ChatActivity.toChat(activity as FragmentActivity, bottle.uid.toString(), bottle.nickname.orEmpty(), bottle.avatar.orEmpty())
        }
        negative.setText(R.string.drift_bottle_throw_back)
        negative.visibility = View.VISIBLE
    }
}
