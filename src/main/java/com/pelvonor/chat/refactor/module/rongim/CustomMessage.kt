/*
 * Defines a RongIM message content registered as "BT:TxtMsg" with ISCOUNTED and ISPERSISTED, so
 * RongIM stores it and counts it as unread. It holds the same fields as CMDMessage plus
 * localMsgId. encode builds a UTF-8 JSON object from the set fields and expands [/uXXXX] emotion
 * codes in content and s_t_ms. The ByteArray constructor decodes those keys, while writeToParcel
 * and the Parcel constructor move the fields across processes in a shared order, with CREATOR as
 * the entry point. getSearchableWord extracts data.content from JSON stored in content.
 */
package com.pelvonor.chat.refactor.module.rongim

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import io.rong.common.ParcelUtils
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义消息类型
 *
 */
@MessageTag(value = "BT:TxtMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class CustomMessage : MessageContent {

    var content: String? = null // 文本消息内容
    var s_t_ms: String? = null
    /**
     * Sent as the "localMsgId" JSON key and as its own slot in the parcel, between s_t_ms and
     * userInfo.
     */
    var localMsgId: String? = null

    constructor()

    /**
     * Empty strings, including localMsgId, are omitted, so they decode back to null.
     * isBurnAfterRead and burnDuration are written every time. If a put throws, the JSON built up
     * to that point is still returned as bytes.
     */
    override fun encode(): ByteArray? {
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", getEmotion(content ?: ""))
            }
            if (!TextUtils.isEmpty(s_t_ms)) {
                jsonObject.put("s_t_ms", getEmotion(s_t_ms ?: ""))
            }
            if (!TextUtils.isEmpty(localMsgId)) {
                jsonObject.put("localMsgId", localMsgId)
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra)
            }
            if (jsonUserInfo != null) {
                jsonObject.putOpt("user", jsonUserInfo)
            }
            if (jsonMentionInfo != null) {
                jsonObject.putOpt("mentionedInfo", jsonMentionInfo)
            }
            jsonObject.put("isBurnAfterRead", isDestruct)
            jsonObject.put("burnDuration", destructTime)
        } catch (e: JSONException) {
            RLog.e("CustomMessage", "JSONException " + e.message)
        }

        var data: ByteArray? = null
        try {
            data = jsonObject.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            RLog.e("CustomMessage", "UnsupportedEncodingException ", e)
        }
        return data
    }

    // 将 [/uXXXX] 形式的表情编码替换为对应的 Unicode 字符
    private fun getEmotion(text: String): String {
        // Example: "[/u4F60]" parses to 0x4F60, a valid code point, and is replaced by that single
        // character. A code above 0x10FFFF leaves the bracket text unchanged.
        val p: Pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)]")
        val m: Matcher = p.matcher(text)
        val sb: StringBuffer = StringBuffer()
        while (m.find()) {
            // Hex too long for Int yields null, and the null check below keeps the original match.
            val code = m.group(1)?.toIntOrNull(16)
            val replacement = if (code != null && Character.isValidCodePoint(code)) String(Character.toChars(code)) else m.group()
            // The replacement is quoted so that $ or \ cannot act as group references in
            // appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement))
        }
        m.appendTail(sb)

        return sb.toString()
    }

    constructor(content: String) {
        this.content = content
    }

    /**
     * Reverses encode key by key. A null payload, an undecodable one or malformed JSON leaves the
     * fields that were not yet assigned at null or their defaults.
     */
    constructor(data: ByteArray?) {
        if (data == null) {
            RLog.e("CustomMessage", "data is null ")
            return
        }
        var jsonStr: String? = null
        try {
            // A payload of 40960 bytes or more is logged, not rejected.
            if (data.size >= 1024 * 40) {
                RLog.e("CustomMessage", "CustomMessage length is larger than 40KB, length :" + data.size)
            }
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            RLog.e("CustomMessage", "UnsupportedEncodingException ", e)
        }

        if (jsonStr == null) {
            RLog.e("CustomMessage", "jsonStr is null ")
            return
        }

        try {
            val jsonObject = JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                // Characters produced by getEmotion during encode are kept as they are, not turned
                // back into [/uXXXX].
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("s_t_ms")) {
                s_t_ms = jsonObject.optString("s_t_ms");
            }
            if (jsonObject.has("localMsgId")) {
                localMsgId = jsonObject.optString("localMsgId");
            }

            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra");
            }
            if (jsonObject.has("user")) {
                // If "user" is present but not a JSON object, the exception ends parsing, so
                // mentionedInfo and the burn fields are not read.
                userInfo = parseJsonToUserInfo(jsonObject.getJSONObject("user"));
            }
            if (jsonObject.has("mentionedInfo")) {
                mentionedInfo = parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo"));
            }
            if (jsonObject.has("isBurnAfterRead")) {
                isDestruct = jsonObject.getBoolean("isBurnAfterRead");
            }
            if (jsonObject.has("burnDuration")) {
                destructTime = jsonObject.getLong("burnDuration");
            }
        } catch (e: JSONException) {
            RLog.e("CustomMessage", "JSONException " + e.message)
        }

    }


    /**
     * Reads in the Parcel constructor follow this exact sequence. Adding a field means inserting
     * it at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, extra)
        ParcelUtils.writeToParcel(dest, content)
        ParcelUtils.writeToParcel(dest, s_t_ms)
        ParcelUtils.writeToParcel(dest, localMsgId)
        ParcelUtils.writeToParcel(dest, userInfo)
        ParcelUtils.writeToParcel(dest, mentionedInfo)
        ParcelUtils.writeToParcel(dest, if (isDestruct) 1 else 0)
        ParcelUtils.writeToParcel(dest, destructTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * s_t_ms, user, mention and burn fields are omitted.
     */
    override fun toString(): String {
        return "CustomMessage{" +
                "content='" + content + '\'' +
                ", localMsgId='" + localMsgId + '\'' +
                ", extra='" + extra + '\'' +
                '}'
    }

    constructor(`in`: Parcel) {
        extra = ParcelUtils.readFromParcel(`in`)
        content = ParcelUtils.readFromParcel(`in`)
        s_t_ms = ParcelUtils.readFromParcel(`in`)
        localMsgId = ParcelUtils.readFromParcel(`in`)
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
        mentionedInfo = ParcelUtils.readFromParcel(`in`, MentionedInfo::class.java)
        val readInt = ParcelUtils.readIntFromParcel(`in`)
        // A null int, as well as any value other than 1, gives false.
        isDestruct = readInt != null && readInt == 1
        destructTime = ParcelUtils.readLongFromParcel(`in`)
    }


    /**
     * For content {"data":{"content":"abc"}} the result is ["abc"]. Content that is not a JSON
     * object is logged and yields an empty list.
     */
    override fun getSearchableWord(): MutableList<String> {
        val result = ArrayList<String>()
        if (content != null) {
            try {
                val jsonObject = JSONObject(content)
                if (jsonObject.has("data")) {
                    val data = jsonObject.getJSONObject("data")
                    if (data.has("content")) {
                        result.add(data.optString("content"))
                    }
                }
            } catch (e: JSONException) {
                RLog.e("CustomMessage", "JSONException " + e.message)
            }

        }

        return result;
    }

    companion object CREATOR : Parcelable.Creator<CustomMessage> {

        override fun createFromParcel(parcel: Parcel): CustomMessage {
            return CustomMessage(parcel)
        }

        override fun newArray(size: Int): Array<CustomMessage?> {
            return arrayOfNulls(size)
        }

        /**
         * Equivalent to the CustomMessage(content) constructor.
         */
        fun obtain(content: String): CustomMessage {
            val textMessage = CustomMessage()
            textMessage.content = content
            return textMessage
        }
    }
}
