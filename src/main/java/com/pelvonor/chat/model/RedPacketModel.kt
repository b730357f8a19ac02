package com.pelvonor.chat.model

/**
 * A prize the server hands out: type says which dialog shows it, data what it holds.
 */
class RedPacketModel(val type: String? = null, val data: DataModel = DataModel()) {

    class DataModel(val title: String? = null, val content: String? = null, val money: String? = null)
}
