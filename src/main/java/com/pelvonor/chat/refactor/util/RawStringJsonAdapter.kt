package com.pelvonor.chat.refactor.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads any JSON value into a String field: a string as its text, any other value (object, array,
 * number, boolean) as its JSON text. Written back as a JSON string.
 */
class RawStringJsonAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> null.also { reader.nextNull() }
        JsonToken.STRING -> reader.nextString()
        else -> JsonParser.parseReader(reader).toString()
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}
