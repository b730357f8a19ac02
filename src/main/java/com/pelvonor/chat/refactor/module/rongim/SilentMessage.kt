/*
 * Defines a message content type for the io.rong IM library, tagged "BT:TxtMsgSilent", holding
 * text, localMsgId, s_t_ms, extra, user, mention and burn-after-read settings. encode turns these
 * into UTF-8 JSON bytes and the ByteArray constructor reads them back, while writeToParcel and the
 * Parcel constructor do the same through a Parcel in one fixed field order. getEmotion runs only
 * on encode, so decoded text keeps the real characters rather than the "[/uHEX]" tokens. Errors
 * while building or parsing are logged and leave a partly filled object instead of throwing.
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
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.regex.Matcher
import java.util.regex.Pattern

@MessageTag(value = "BT:TxtMsgSilent",flag = 1)
class SilentMessage: MessageContent {

    var content: String? = null

     var localMsgId: String? = null
    /**
     * Passed through getEmotion on encode just like content, but left out of toString.
     */
    var s_t_ms: String? = null

    constructor()

    /**
     * Null or empty strings are left out of the JSON, while isBurnAfterRead and burnDuration are
     * always written. A JSONException skips the remaining puts, but the partial object is still
     * serialized.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            if (!TextUtils.isEmpty(content)) jsonObj.put("content", getEmotion(content ?: ""))
            if (!TextUtils.isEmpty(s_t_ms)) jsonObj.put("s_t_ms", getEmotion(s_t_ms ?: ""))
            if (!TextUtils.isEmpty(localMsgId)) jsonObj.put("localMsgId", localMsgId)
            if (!TextUtils.isEmpty(extra)) jsonObj.put("extra", extra)
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo())
            }
            if (jsonMentionInfo != null) {
                jsonObj.putOpt("mentionedInfo", jsonMentionInfo)
            }
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)
        } catch (e: JSONException) {
            RLog.e("SilentMessage", "JSONException " + e.message)
        }
        var result: ByteArray? = null
        try {
            result = jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            RLog.e("SilentMessage", "UnsupportedEncodingException ", e)
        }
        return result
    }

    /**
     * Turns each "[/uHEX]" token into that code point, e.g. "[/u41]" becomes "A". Hex too long for
     * Int, or a code point above 10FFFF, is left as written.
     */
    private fun getEmotion(content: String): String {
        // The token needs at least one hex digit, so "[/u]" is never matched and stays as written.
        val p = Pattern.compile("\\[/u([0-9A-Fa-f]+)]")
        val m = p.matcher(content)
        val buffer = StringBuffer()
        while (m.find()) {
            val code = m.group(1)?.toIntOrNull(16)
            // For example, "[/u1F600]" parses to 0x1F600, which is a valid code point, so
            // Character.toChars gives a two-char surrogate pair.
            val replacement = if (code != null && Character.isValidCodePoint(code)) String(Character.toChars(code)) else m.group()
            // The replacement is quoted because a decoded character can itself be "$" or "\"; for
            // example, "[/u24]" becomes "$", which appendReplacement would otherwise read as a
            // group reference.
            m.appendReplacement(buffer, Matcher.quoteReplacement(replacement))
        }
        m.appendTail(buffer)
        return buffer.toString()
    }

    /**
     * On null data or bad JSON the object is still built, and its fields keep their defaults.
     */
    constructor(data: ByteArray?) {
        if (data == null) {
            RLog.e("SilentMessage", "data is null ")
            return
        }
        var jsonStr: String? = null
        try {
            // (1 shl 12) * 10 is 40960 bytes. Larger data is only logged, and decoding continues.
            if (data.size >= (1 shl 12) * 10) {
                RLog.e("SilentMessage", "SilentMessage length is larger than 40KB, length :" + data.size)
            }
            jsonStr = String(data, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            RLog.e("SilentMessage", "UnsupportedEncodingException ", e)
        }
        if (jsonStr == null) {
            RLog.e("SilentMessage", "jsonStr is null ")
            return
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) content = jsonObj.optString("content")
            if (jsonObj.has("s_t_ms")) s_t_ms = jsonObj.optString("s_t_ms")
            if (jsonObj.has("localMsgId")) localMsgId = jsonObj.optString("localMsgId")
            if (jsonObj.has("extra")) extra = jsonObj.optString("extra")
            // getJSONObject throws when "user" is not a JSON object. The catch below then skips
            // every later key, so the mention and burn fields stay unset.
            if (jsonObj.has("user")) userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            if (jsonObj.has("mentionedInfo")) mentionedInfo = parseJsonToMentionInfo(
                jsonObj.getJSONObject("mentionedInfo")
            )
            if (jsonObj.has("isBurnAfterRead")) {
                isDestruct = jsonObj.getBoolean("isBurnAfterRead")
            }
            if (jsonObj.has("burnDuration")) {
                destructTime = jsonObj.getLong("burnDuration")
            }
        } catch (e: JSONException) {
            RLog.e("SilentMessage", "JSONException " + e.message)
        }
    }

    /**
     * The order must match the Parcel constructor exactly, since Parcel values are read back by
     * position. The boolean goes out as an int, 1 or 0.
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

     constructor(parcel: Parcel) {
        extra = ParcelUtils.readFromParcel(parcel)
        content = ParcelUtils.readFromParcel(parcel)
        s_t_ms = ParcelUtils.readFromParcel(parcel)
        localMsgId = ParcelUtils.readFromParcel(parcel)
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
        mentionedInfo = ParcelUtils.readFromParcel(parcel, MentionedInfo::class.java)
        val destruct = ParcelUtils.readIntFromParcel(parcel)
        // A null, or any int other than 1, reads as false.
        isDestruct = destruct != null && destruct == 1
        val destructTime: Long = ParcelUtils.readLongFromParcel(parcel)
        this.destructTime = destructTime
    }

    /**
     * Android rebuilds instances from a Parcel through the static CREATOR, which a companion
     * object of that name supplies.
     */
    companion object CREATOR : Parcelable.Creator<SilentMessage> {
        override fun createFromParcel(parcel: Parcel): SilentMessage {
            return SilentMessage(parcel)
        }

        override fun newArray(size: Int): Array<SilentMessage?> {
            return arrayOfNulls(size)
        }

        /**
         * Only content is set. The other strings stay null and the burn settings keep their
         * defaults.
         */
        fun obtain(content: String): SilentMessage {
            val silentMessage = SilentMessage()
            silentMessage.content = content
            return silentMessage
        }
    }

    /**
     * s_t_ms, user, mention and burn fields are not shown.
     */
    override fun toString(): String {
        return "SilentMessage{" +
                "content='" + content + '\'' +
                ", localMsgId='" + localMsgId + '\'' +
                ", extra='" + extra + '\'' +
                '}'
    }
    constructor(contentStr:String){
        content = contentStr
    }

    /**
     * The list is empty unless content is JSON text with data.content.
     */
    override fun getSearchableWord(): List<String> {
        val list: MutableList<String> = java.util.ArrayList()
        if (content != null) {
            try {
                // Plain text that is not JSON throws here, and after logging it gives the empty
                // list.
                val jsonObject = JSONObject(content)
                if (jsonObject.has("data")) {
                    // Throws when "data" is not an object, which is caught below the same way.
                    val dataObject = jsonObject.getJSONObject("data")
                    if (dataObject.has("content")) {
                        list.add(dataObject.optString("content"))
                    }
                }
            } catch (e: JSONException) {
                RLog.e("SilentMessage", "JSONException " + e.message)
            }
        }
        return list
    }

}
