package com.pelvonor.chat.modules.widgets.hiton

import android.content.Context
import com.pelvonor.chat.modules.widgets.MessageDialog

/** Offers to greet the listed users; onDone runs when it is taken. */
class HitOnGirlDialog(context: Context, userList: List<HitOnListBean.HitOnUser>, content: String, tips: String, onDone: () -> Unit) : MessageDialog(context) {

    init {
        setMessage(content, userList.mapNotNull { it.nickname }.joinToString(", ") + "\n" + tips, null, onDone)
    }
}
