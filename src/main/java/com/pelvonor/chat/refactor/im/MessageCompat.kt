package com.pelvonor.chat.refactor.im

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

/**
 * A chat message as it travels inside an IM message: data is the payload's JSON text, read from
 * the wire object and written back as that object.
 */
class MessageCompat(
    var chat_text_id: String? = null,
    var uid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var to_uid: String? = null,
    var to_nickname: String? = null,
    var to_avatar: String? = null,
    var created_at_ms: Long = 0,
    var extra: String? = "",
    var state: Int = MessageState.NORMAL.ordinal,
    var push: Int = 0,
    @JsonAdapter(RawJsonAdapter::class)
    var data: String? = null,
    var unread: Int = 0,
) {
    /** Reads any JSON value as text; writes text that holds a JSON object as that object. */
    class RawJsonAdapter : TypeAdapter<String>() {
        private val reader = RawStringJsonAdapter()

        override fun read(reader: JsonReader): String? = this.reader.read(reader)

        override fun write(writer: JsonWriter, value: String?) {
            if (value != null && value.trimStart().startsWith("{")) writer.jsonValue(value) else writer.value(value)
        }
    }
}
