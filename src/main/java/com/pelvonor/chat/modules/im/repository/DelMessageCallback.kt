/*
 * Adapts a Boolean result callback into a no-argument one that ignores the Boolean.
 */
package com.pelvonor.chat.modules.im.repository

class DelMessageCallback (private val callBack: () -> Unit): (Boolean) -> Unit{
    override fun invoke(success: Boolean) {
        callBack()
    }
}
