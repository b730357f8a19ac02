package com.pelvonor.chat.refactor.base.event

/**
 * An event on LiveDataBus: its key, its kind, an optional tag (e.g. a conversation id) and an
 * optional payload.
 */
data class MsgEvent(val key: String, val type: TYPE = TYPE.MESSAGE, val tag: String? = null, val extra: Any? = null) {

    enum class TYPE { MESSAGE }
}
