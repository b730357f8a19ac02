/*
 * Connects the chat screens, the app's HTTP send APIs and the Rong IM client for one-to-one
 * messages. Incoming server JSON is parsed into MessageCompat, the Rong conversation is tagged,
 * and the message goes either to newMsgData for the open chat or to the push LiveData. History is
 * read back from Rong into Message objects, and the raw Rong messages are cached in
 * messageListCache. An outgoing send first publishes a local SENDING Message and then calls a
 * server API; the confirmed message, or a failure, is written into Rong and the result pair is set
 * on the caller's updateMessage LiveData. Accost results follow the same store-then-callback path
 * through one shared instance.
 */
package com.pelvonor.chat.modules.im.repository

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Request
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.google.gson.JsonObject
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.http.NormalPostRequest
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.model.GiftList
import com.pelvonor.chat.modules.im.api.JSONObjectResponse
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.utils.AppExecutors
import com.pelvonor.chat.modules.im.vo.MessageAction
import com.pelvonor.chat.modules.im.vo.MessageSendCreateIn
import com.pelvonor.chat.modules.im.vo.MessageSendType
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageCompat
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.im.MessageEntity
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.rongim.CMDMessage
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.Direct
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.CrashReportHelper
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.image.ImageLoader
import com.pelvonor.common.image.ImageLoaderUtil
import com.pelvonor.common.log.Log
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message.SentStatus
import io.rong.imlib.model.MessageContent
import io.rong.message.RecallNotificationMessage
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class MessageRepository {
    /**
     * Receives each incoming message that belongs to the chat now on screen. handMessages fills it
     * from a background thread with postValue, so observers get the value on the main thread.
     */
    private val newMsgData: MutableLiveData<MessageCompat> = MutableLiveData()
    /**
     * Carries messages that should raise a notification instead of appearing in the open chat.
     * Both push overloads post here only for messages sent by someone else whose push field is 1.
     */
    private val mutablePushMessage: MutableLiveData<Message> = MutableLiveData()
    /**
     * Side effects of a message for the UI: gift animation data, coin change, friend level and
     * percent, or a no_auth toast. Values are posted with postValue, so several posts made before
     * the main thread runs may arrive as the last one only. clean posts null.
     */
    private val mutableMessageAction: MutableLiveData<MessageAction> = MutableLiveData()
    /**
     * Raw Rong messages for the chat being viewed. loadFromDb prepends each history page and
     * re-sorts by sentTime, so the first element is the oldest and anchors the next page.
     * insertToRong appends newly stored messages. Only cleanMessageList, also reached through
     * onDestory, empties it.
     */
    internal val messageListCache: ArrayList<io.rong.imlib.model.Message> = ArrayList()

    /**
     * Returns the mutable holder itself, so callers can post to it too; the other two getters
     * expose read-only LiveData.
     */
    fun getNewMsgData() = newMsgData
    fun getPushMessage(): LiveData<Message> = mutablePushMessage
    fun getMessageAction(): LiveData<MessageAction> = mutableMessageAction

    /**
     * The shared instance is created once, when getInstance first touches SingleHolder, through
     * JVM class initialization.
     */
    private object SingleHolder {
        val mInstance = MessageRepository()
    }

    companion object {
        fun getInstance(): MessageRepository {
            return SingleHolder.mInstance
        }
    }

    /** Tells the partner uid that the user is typing: a "BT:CMD" that their ChatReceivedHandle reads as typing. */
    fun sendTyping(uid: String) {
        val content = JSONObject().put("type", "typing").put("uid", Login.uid).toString()
        RongCloudHelper.sendMessage(io.rong.imlib.model.Message.obtain(uid, Conversation.ConversationType.PRIVATE, CMDMessage.obtain(content))) { _, _ -> }
    }

    /**
     * Entry point for a message JSON pushed by the server. handMessages parses and may do more
     * work, so a call on the main thread is moved to AppExecutors.workThread(); a call on any
     * other thread runs directly.
     */
    fun newTextMessageArrived(message: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handMessages(message)
        } else {
            AppExecutors.workThread().execute {
                handMessages(message)
            }
        }
    }

    /**
     * Steps in order: parse, find the partner uid, tag the Rong conversation, drop hidden or
     * suppressed types, then route the message to the open chat (newMsgData plus a MessageAction)
     * or to push. Inside apply, this is the raw JSON string, which is parsed again below for the
     * friend level fields.
     */
    private fun handMessages(message: String) {
        message.apply {
            Log.e("zlj", "newTextMessageArrived ${this}")
            // A parse failure gives null and is reported by getMessageCompatByJson. uid and to_uid
            // then become empty strings, and the empty-partner check below ends the processing.
            var messageCompat = getMessageCompatByJson(this)
            // Incoming messages are marked NORMAL before being turned into a Message, whatever
            // state the server sent.
            messageCompat?.state = MessageState.NORMAL.ordinal
            val uid = messageCompat?.uid ?: ""
            val toUid = messageCompat?.to_uid ?: ""
            // The partner uid is the other side of the conversation. For Login.uid 100, a message
            // from 200 to 100 and a message from 100 to 200 both give 200.
            val msgUid = getMsgUid(uid, toUid)
            if (msgUid.isNullOrEmpty()) {
                return
            }
            // Messages whose data has no data_type are dropped here before any tagging. This
            // includes data that did not parse.
            val msgByJson = createMessage(messageCompat)
            if (msgByJson?.data?.data_type.isNullOrEmpty()) {
                return
            }
            // The tag is chosen before the suppression checks below, so even messages dropped
            // later still tag the conversation. Tag 2 is used only when chat_relation_type is 2
            // and the stored gender is 1; tag 1 is used otherwise.
            if (msgByJson?.data?.chat_relation_type == 2 && PreferenceManager.getInstance().userGender == 1){
                RongCloudHelper.addTagToConversation(msgUid, "2")
            } else {
                RongCloudHelper.addTagToConversation(msgUid, "1")
            }

            // Queries the unread count for tag 1 with an empty callback; nothing here uses the
            // result.
            RongCloudHelper.getUnreadByTag("1") { } // 全部未读数

            val isShow = if (msgUid.toInt() >= 1000) messageCompat?.unread == 1 else true
            if (isShow) {
                // 以下判断结果未被使用
                val isGirlDynamic = msgByJson?.data?.data_type ==
                        DataType.GIRL_DYNAMIC_UPDATE.value
                val isSelf = messageCompat?.uid == Login.uid
                val isRoomAtRight = msgByJson?.data?.data_type == DataType.ROOM_AT.value &&
                        msgByJson?.data?.direct == Direct.RIGHT.value
                val isVideoTipsRight = msgByJson?.data?.data_type == DataType.VIDEO_CHAT_TIPS.value &&
                        msgByJson?.data?.direct == Direct.RIGHT.value
                val isAccostGift = msgByJson?.data?.data_type ==
                        DataType.ACCOST_GIFT.value
                val isClickGiveTip = msgByJson?.data?.data_type ==
                        DataType.CLICK_GIVE_TIP.value
            }
            //系统提示、点击打赏不显示
            val show = msgByJson?.data?.data_type != DataType.TIP.value &&
                    msgByJson?.data?.data_type != DataType.CLICK_GIVE_TIP.value
            // When isShengYue is false, auto-reply refusals and click-to-tip messages stop here.
            // So the refusal action upload below happens only when isShengYue is true.
            if (!MyApplication.getInstance().isShengYue) {
                if ((msgByJson?.data?.data_type ==
                            DataType.AUTO_REPLY_REFUSE.value)
                ) {
                    return
                }
                if ((msgByJson?.data?.data_type ==
                            DataType.CLICK_GIVE_TIP.value)
                ) {
                    return
                }
            }
            if ((msgByJson?.data?.data_type ==
                        DataType.AUTO_REPLY_REFUSE.value)
            ) {
                // Records an analytics action for the automatic refusal reply, keyed by the sender
                // uid.
                UploadActionUtils.addAction(
                    "chat:" + "refuse_video_auto_reply" + "#" + msgByJson?.uid,
                    "拒接系统视频-系统自动回复文案",
                    "browse"
                )
            }
            // show excludes TIP and CLICK_GIVE_TIP, so those types neither reach the open chat nor
            // raise a push.
            if (show) {
                messageCompat?.let {
                    updateChatList(msgUid, it)
                }
                val topActivity = MyApplication.getInstance().topActivityStance
                if (topActivity is ChatActivity) {
                    val currentUid = topActivity.getIdentify()
                    // A message goes to newMsgData only when the top activity is a ChatActivity
                    // for the same partner and the app is not in the background. In every other
                    // case it falls through to push, which still requires push == 1.
                    if (currentUid == msgUid && !ActivityList.appIsBackground()) {
                        var giftItem: GiftList.GiftItem? = null
                        // GIFT messages carry the full gift item in data. ACCOST_GIFT messages
                        // carry only the effect fields, which are copied into a new GiftItem
                        // flagged for the small-screen effect.
                        if (msgByJson?.data?.data_type ==
                            DataType.GIFT.value
                        ) {
                            giftItem = messageCompat?.data?.let { JSONObject(it) }?.let { getGiftItem(it) }
                        } else if ((msgByJson?.data?.data_type ==
                                    DataType.ACCOST_GIFT.value)
                        ) {
                            giftItem = GiftList.GiftItem().apply {
                              effect_pic=msgByJson?.data?.effect_pic
                              effect_audio=msgByJson?.data?.effect_audio
                              effect_length=msgByJson?.data?.effect_length?.toLong()!!
                              need_small_screen=true
                            }
                        }
                        // coin_log is a JSON object keyed by uid; only the logged-in user's entry
                        // becomes the coin change shown.
                        val coinLog = getCoinLog(msgByJson?.data?.coin_log, Login.uid)
                        // optString returns an empty string when friend_level is missing; null
                        // appears only when the raw JSON cannot be parsed.
                        val level: String? = try {
                            JSONObject(this).optString("friend_level")
                        } catch (e: Exception) {
                            null
                        }
                        val levelPercent:String?  = try {
                            JSONObject(this).optString("friend_level_percent")
                        } catch (e: Exception) {
                            null
                        }
                        // The action is posted before the message, so observers can receive the
                        // gift and level update ahead of the new message itself.
                        setMessageAction(
                            MessageAction(
                                giftData = giftItem,
                                coinLog = coinLog,
                                levelUpdate = level,
                                levelPercentUpdate = levelPercent
                            )
                        )
                        val newMessage = messageCompat
                        getNewMsgData().postValue(newMessage)
                    } else if (messageCompat != null) {
                        push(messageCompat)
                    }
                } else if (messageCompat != null) {
                    push(messageCompat)
                }
            }
        }
    }


    /**
     * 融云消息体转内部的消息体
     *
     * @param message
     * @return
     */
    fun getMessageByRong(message: io.rong.imlib.model.Message): Message {
        // Converts one Rong message for display. The three custom content types all hold the app's
        // message JSON, so they share getMessageByJson and receive the Rong id and the mapped send
        // status. The SDK message is passed along so that direction comes from Rong rather than
        // from comparing uids.
        val content = message.getContent()
        val customMessage = if (content is CustomMessage) {
            getMessageByJson(
                content.content,
                message.messageId,
                getRongMessageState(message.sentStatus),
                message
            )
        } else if (content is SilentMessage) {
            getMessageByJson(
                content.content,
                message.messageId,
                getRongMessageState(message.sentStatus),
                message
            )
        } else if (content is CMDMessage) {
            getMessageByJson(
                content.content,
                message.messageId,
                getRongMessageState(message.sentStatus),
                message
            )
        } else if (content is RecallNotificationMessage) {
            // A recalled message becomes a TIP that carries the original content string and is
            // placed at the recall's sentTime.
            getRecallTip(getMessageContentStr(content.originalMessageContent), message.sentTime, message.messageId)
        } else {
            // Any other content type is reported and replaced by an empty Message, so the caller
            // still gets one entry for each Rong message.
            CrashReportHelper.report(
                "收到融云未定义的消息 receivedMessage  message=$message",
                CrashReportHelper.CrashLevel.ERROR
            )
            Message()
        }
        return customMessage
    }

    /**
     * Extracts the JSON payload from the three custom content types. Null content, any other type
     * or a null payload each give an empty string.
     */
    fun getMessageContentStr(messageContent: MessageContent?): String {
        messageContent?.apply {
            val customMessage = if (this is CustomMessage) {
                this.content
            } else if (this is SilentMessage) {
                this.content
            } else if (this is CMDMessage) {
                this.content
            } else {
                ""
            }
            return customMessage ?: ""
        }
        return ""
    }


    /**
     * Stores a server message JSON in Rong as successful. No raw JSON is passed, so insertToRong
     * serializes the MessageCompat. Whether the message is saved locally or sent through Rong
     * depends on isImServiceSend.
     */
    fun sendMessageToDb(json: String) {
        val messageCompat = getMessageCompatByJson(json)
        if (messageCompat != null) {
            insertToRong(messageCompat, true)
        }
    }

    /**
     * Notification path for server-pushed messages. Own messages and those whose push is not 1 are
     * ignored; the rest are posted with state NORMAL and with data parsed from the data JSON.
     */
    private fun push(messageCompat: MessageCompat) {
        if (messageCompat.uid != Login.uid
            && messageCompat.push == 1
        ) {
            val message = Message(
                messageCompat.chat_text_id,
                messageCompat.uid ?: "",
                messageCompat.nickname ?: "",
                messageCompat.avatar ?: "",
                messageCompat.to_uid ?: "",
                messageCompat.to_nickname ?: "",
                messageCompat.to_avatar ?: "",
                messageCompat.created_at_ms,
                "",
                MessageState.NORMAL.ordinal,
                messageCompat.push,
                JSONUtil.fromJSON(messageCompat.data,
                    MessageData::class.java),
            )
            mutablePushMessage.postValue(message)
        }
    }

    /**
     * Notification path for Messages that are already built. When a ChatActivity is on top, a
     * message for that same partner is pushed only while the app is not in the foreground.
     * Otherwise the same own-message and push == 1 rules apply.
     */
    fun push(message: Message) {
        val topActivity = MyApplication.getInstance().topActivityStance
        if (topActivity is ChatActivity) {
            val currentUid = topActivity.getIdentify()
            if ((currentUid != message.uid || !MyApplication.isAppOnForeground)
                && !(message.uid == Login.uid)
                && message.push == 1
            ) {
                mutablePushMessage.postValue(message)
            }
        } else {
            if (message.uid != Login.uid && message.push == 1) mutablePushMessage.postValue(message)
        }
    }

    /**
     * Writes a text that could not be sent into Rong as a failed message, so it stays in the
     * history. insert runs on the work thread, and because isSuccess is false the message is saved
     * locally instead of being sent.
     */
    fun addFailedMessageToDb(text: String, uid: Int, toNickname: String, toAvatar: String) {
        val data = MessageData(
            DataType.TEXT.value,
            content = text,
            direct = "right", item = null, custom = null, coin_log = null, gift_log = null
        )
        val messageEntity = createSendingMessageEntity(uid.toString(), JSONUtil.toJSON(data))
        messageEntity.toNickname = toNickname
        messageEntity.toAvatar = toAvatar
        messageEntity.state = MessageState.FAILURE
        val compat = createMessageCompat(messageEntity)
        insert(compat, false, "")
        updateChatList(uid.toString(), compat)
    }


    /**
     * Uses postValue, so network callbacks and worker threads can call it as well as the main
     * thread.
     */
    fun setMessageAction(action: MessageAction?) {
        mutableMessageAction.postValue(action)
    }


    /**
     * Returns null, after a crash report, for JSON the parser rejects; callers treat null as an
     * unusable message.
     */
    fun getMessageCompatByJson(json: String): MessageCompat? {
        return try {
            JSONUtil.fromJSON(
                json,
                MessageCompat::class.java
            )
        } catch (e: Exception) {
            CrashReportHelper.report(
                "收到无法解析的消息 message=$json",
                CrashReportHelper.CrashLevel.ERROR
            )
            null
        }
    }

    /**
     * Normalizes a MessageCompat and stores it in Rong, all on the work thread, because
     * setPicMessageSize may load an image synchronously. A null message does nothing. A missing
     * direct is filled in from the sender, and the int state is mapped back to MessageState.
     */
    private fun insert(message: MessageCompat?, isSuccess: Boolean, json: String) {
        AppExecutors.workThread().execute {
            if (message == null) return@execute
            val data = message.data?.let {
                setPicMessageSize(getMessageData(it))?.apply {
                    if (direct == null) {
                        direct = getMessageDirect(message.uid ?: "")
                    }
                }
            }
            // If data is missing or does not parse, the entity is stored with an empty data
            // string.
            val dataJson = data?.let { JSONUtil.toJSON(it) } ?: ""
            val msg = MessageEntity(dataJson)
            msg.chatTextId = message.chat_text_id ?: ""
            msg.msgUid = getMsgUid(message.uid ?: "", message.to_uid ?: "")
            msg.uid = message.uid ?: ""
            msg.toUid = message.to_uid ?: ""
            msg.createdAtMs = message.created_at_ms
            msg.nickname = message.nickname ?: ""
            msg.toNickname = message.to_nickname ?: ""
            msg.avatar = message.avatar ?: ""
            msg.toAvatar = message.to_avatar ?: ""
            msg.state = getState(message.state)
            insertToRong(createMessageCompat(msg), isSuccess, json)
        }
    }

    /**
     * Maps a stored int back to MessageState. Other paths store state as .ordinal, so these
     * numbers must match the order in which MessageState declares these entries. Example: 3
     * becomes FAILURE, and any value outside 0 to 4 becomes OTHER.
     */
    private fun getState(state: Int): MessageState {
        return when (state) {
            0 -> {
                MessageState.NORMAL
            }

            1 -> {
                MessageState.SENDING
            }

            2 -> {
                MessageState.SUCCESS
            }

            3 -> {
                MessageState.FAILURE
            }

            4 -> {
                MessageState.ERROR
            }

            else -> {
                MessageState.OTHER
            }
        }
    }

    private fun getMsgUid(uid: String, toUid: String): String {
        return  if (Login.uid == uid) toUid else uid
    }

    /**
     * Builds a private-conversation Rong message for the partner and either saves it locally or
     * sends it. Failed messages are saved as FAILED, and successful ones are saved as SENT when
     * isImServiceSend is true. Successful messages with isImServiceSend false go out through
     * RongCloudHelper.sendMessage. callBack receives the stored Rong message and the SDK result.
     */
    private fun insertToRong(
        messageCompat: MessageCompat,
        isSuccess: Boolean,
        messageJsonStr: String = "",
        callBack: ((io.rong.imlib.model.Message?, Boolean) -> Unit)? = null
    ) {
        val messageUid = messageCompat.uid ?: ""
        val msgUid = getMsgUid(messageUid, messageCompat.to_uid ?: "")
        // The server's raw JSON is used as content only for a successful send through Rong with a
        // non-empty string; every other case serializes the MessageCompat. Example:
        // updateSuccessMessage passes the response msg string and has it sent as received, while
        // sendMessageToDb passes nothing and gets the serialized form.
        val messageJson =
            if (isSuccess && !PreferenceManager.getInstance().isImServiceSend() && messageJsonStr.isNotEmpty())
                messageJsonStr
            else
                (com.pelvonor.chat.refactor.util.JSONUtil.toJSON(messageCompat) ?: "")

        val message = io.rong.imlib.model.Message.obtain(
            msgUid,
            Conversation.ConversationType.PRIVATE,
            CustomMessage.CREATOR.obtain(messageJson)
        )

        // Shared completion step. Each stored message is appended to messageListCache before the
        // callback runs, and on SDK success the conversation gets tag 1 through the three-argument
        // addTagToConversation.
        fun intsertRongFun(message: io.rong.imlib.model.Message?, b: Boolean) {
            message?.apply { messageListCache.add(this) }
            callBack?.invoke(message, b)
            if(b){
                Log.e("zlj", "融云消息入库 ${messageCompat.data} id: ${message?.messageId}")
                RongCloudHelper.addTagToConversation(msgUid, "1", true)
            }
        }

        if(!isSuccess || PreferenceManager.getInstance().isImServiceSend()){
            // Inside this callback the lambda parameter isSuccess shadows the outer flag and holds
            // the SDK result, not the requested status.
            RongCloudHelper.saveMessage(
                message,
                if (isSuccess) SentStatus.SENT else SentStatus.FAILED
            ) { rongMessage, isSuccess ->
                intsertRongFun(rongMessage,isSuccess)
            }
        }else{
            RongCloudHelper.sendMessage(message){ message, b->
                intsertRongFun(message,b)
            }
        }
    }

    /**
     * Stores a message the server has confirmed and resolves the partner from uid and to_uid.
     * message and its uid must not be null, because the !! below throws otherwise.
     */
    fun insertMessageCompat(message: MessageCompat?, json: String) {
        insert(message, true, json)
        updateChatList(getMsgUid(message?.uid!!, message.to_uid ?: ""), message)
    }

    /**
     * Fills a missing or zero width and height for image and video messages by loading the preview
     * synchronously. This blocks, and the shown callers run it on the work thread. Other types,
     * and messages with both sizes set, are returned unchanged.
     */
    private fun setPicMessageSize(data: MessageData?): MessageData? {
        if (data != null) {
            if (data.data_type == DataType.PICTURE.value ||
                data.data_type == DataType.PRIVATE_PHOTO.value ||
                data.data_type == DataType.PRIVATE_VIDEO.value ||
                data.data_type == DataType.VIDEO.value
            ) {
                if (data.width == null || data.height == null ||
                    data.width == 0 || data.height == 0
                ) {
                    // The size is measured from filename for PICTURE and PRIVATE_PHOTO, from cover
                    // for VIDEO and from cover_filename for PRIVATE_VIDEO.
                    var filename: String? = data.filename
                    if (data.data_type == DataType.PICTURE.value ||
                        data.data_type == DataType.PRIVATE_PHOTO.value
                    ) {
                        filename = data.filename
                    } else if (data.data_type == DataType.VIDEO.value) {
                        filename = data.cover
                    } else if (data.data_type == DataType.PRIVATE_VIDEO.value) {
                        filename = data.cover_filename
                    }
                    val imageLoader = ImageLoader.Builder()
                        .url(OtherUtils.getFileUrl(filename))
                        .build()
                    try {
                        val bitmap: Bitmap = ImageLoaderUtil.getInstance().loadImageSync(
                            MyApplication.applicationContext,
                            imageLoader
                        )
                        data.width = bitmap.width
                        data.height = bitmap.height
                    } catch (e: Exception) {
                        // A failed load leaves 0 by 0, which still counts as missing, so a later
                        // pass tries again.
                        data.width = 0
                        data.height = 0
                    }
                }
            }
        }
        return data
    }

    /**
     * Loads one page of Rong history for uid and hands it to callBack as display Messages.
     */
    fun loadMessagesByUid(uid: String, page: Int, callBack: (messageLiveData: ArrayList<Message>) -> Unit) {
        loadFromDb(uid, page, callBack)
    }

    fun getRongMessage(id: Int): io.rong.imlib.model.Message? {
        return messageListCache.firstOrNull {
            it.messageId == id
        }
    }

    fun getRongMessageBySentTime(sentTime: Long): List<io.rong.imlib.model.Message> {
        return messageListCache.filter{ it.sentTime<=sentTime }
    }

    /**
     * Page 1 passes -1 as the anchor id. Later pages pass the id of the first cached message,
     * which is the oldest after the sentTime sort. Page 1 does not clear the cache, so the anchor
     * is the oldest message of whatever the cache holds.
     */
    private fun loadFromDb(uid: String, page: Int, callBack: (messageLiveData: ArrayList<Message>) -> Unit) {
        val messageId = if (page == 1) -1 else {
            if (messageListCache.isNotEmpty() && messageListCache.size > 0)
                messageListCache.first().messageId else -1
        }
        RongCloudHelper.getHistory(uid, messageId) { list ->
            val result = ArrayList<Message>()
            for (item in list.orEmpty()) {
                val msg = getMessageByRong(item)
                // sdk_id keeps the Rong id, so deleteMessage and the cache lookups can find the
                // message later.
                msg.sdk_id = item.messageId
                result.add(msg)
                // A tip kept in a message's extra (the VIP tip) follows that message.
                if (!item.extra.isNullOrEmpty() && item.content !is RecallNotificationMessage) {
                    result.add(getMessageByJson(item.extra, item.messageId))
                }
            }
            // The raw page is prepended and the whole cache is re-sorted by sentTime, which keeps
            // the oldest message first for the next anchor.
            messageListCache.addAll( 0, list.orEmpty())
            messageListCache.sortBy{ it.sentTime }
            callBack.invoke(result)
        }
    }

    /**
     * SENT maps to NORMAL rather than SUCCESS. CANCELED and any unlisted status count as FAILURE.
     */
    fun getRongMessageState(status: SentStatus): Int {
        return when (status) {
            SentStatus.SENDING -> MessageState.SENDING.ordinal
            SentStatus.SENT -> MessageState.NORMAL.ordinal
            SentStatus.FAILED -> MessageState.FAILURE.ordinal
            SentStatus.CANCELED -> MessageState.FAILURE.ordinal
            SentStatus.READ -> MessageState.READ.ordinal
            else -> MessageState.FAILURE.ordinal
        }
    }

    /**
     * Builds a centered tip row for a recalled message. Only the time, data and sdk_id are set;
     * the other fields keep the Message defaults.
     */
    fun getRecallTip(messageStr: String?, sentTime: Long, sdkId: Int): Message {
        //服务器撤回放到一条提示数据
        val data = MessageData(
            DataType.TIP.value, isRecallMessage = true, custom = messageStr,
            item = null, coin_log = null, gift_log = null
        )
        return Message(
            created_at_ms = sentTime,
            data = data,
            sdk_id = sdkId
        )
    }


    /**
     * Parses stored app JSON into a display Message. Direction comes from the Rong direction when
     * msgRong is given, and otherwise from comparing uid with Login.uid; VIDEO_CHAT_TIPS keeps the
     * direction already in its data. push is set to 0 here, so a message built here never passes
     * the push == 1 check. Null or unparsable input gives an empty Message.
     */
    fun getMessageByJson(messageStr: String?, sdkId: Int, messageState: Int = MessageState.NORMAL.ordinal, msgRong: io.rong.imlib.model.Message? = null): Message {
        val messageCompat = if (messageStr != null) getMessageCompatByJson(messageStr) else null
        if (messageCompat != null) {
            val data = getMessageData(messageCompat.data ?: "")
            if (data?.data_type != DataType.VIDEO_CHAT_TIPS.value) {
                if (msgRong != null) {
                    val direct = if (msgRong.messageDirection == io.rong.imlib.model.Message.MessageDirection.SEND)
                        Direct.RIGHT else Direct.LEFT
                    data?.direct = direct.value
                } else {
                    data?.direct = getMessageDirect(messageCompat.uid ?: "")
                }
            }
            return Message(
                messageCompat.chat_text_id,
                messageCompat.uid ?: "",
                messageCompat.nickname ?: "",
                messageCompat.avatar ?: "",
                messageCompat.to_uid ?: "",
                messageCompat.to_nickname ?: "",
                messageCompat.to_avatar ?: "",
                messageCompat.created_at_ms,
                "",
                messageState,
                0,
                data,
                sdk_id = sdkId
            )
        } else {
            return Message()
        }
    }

    /**
     * Decides which bubbles show an avatar, comparing a message at index with the earlier one at
     * preIndex. The first message always shows one. The earlier message shows an avatar when the
     * direction changes; with the same direction, it shows one only when the current message is a
     * middle type or arrives more than 3 minutes (180000 ms) later. Example: for two left messages
     * 60 s apart the first hides its avatar, and for 200 s apart it shows it.
     */
    fun setShowAvatar(list: List<Message>, index: Int, preIndex: Int) {
        if (index == 0) {
            list[index].data?.showAvatar = true
        } else {
            val timeBetweenTwoMessage =
                list[index].created_at_ms - list[preIndex].created_at_ms
            list[preIndex].data?.showAvatar =
                if (list[preIndex].data?.direct == list[index].data?.direct)
                    isMiddle(list[index].data?.data_type) ||
                            timeBetweenTwoMessage > 3 * 60 * 1000 else true
        }
        // The last message gets an avatar only when it was compared with its direct predecessor,
        // since no later message will decide for it.
        if (list.lastIndex == index && index == preIndex + 1)
            list.get(index).data?.showAvatar = true
    }

    private fun upAvatarSet(messageList: List<Message>, currentIndex: Int, translate: Int) {
        if (isMiddle(messageList.get(currentIndex).data?.data_type)) {
            messageList.get(translate).data?.showAvatar = true
            if (translate == 0) {
                return
            }
            upAvatarSet(messageList, translate, translate - 1)
        }
    }

    /**
     * Types shown in the middle of the list. They break a run, so the message before them keeps
     * its avatar.
     */
    private fun isMiddle(data_type: String?): Boolean {
        return DataType.TIP.value == data_type ||
                DataType.SUPER_TIP.value == data_type ||
                DataType.GIRL_DYNAMIC_UPDATE.value == data_type ||
                DataType.ACCOST_GIFT.value == data_type
    }

    /**
     * Right for the logged-in user's own messages, left for everyone else.
     */
    internal fun getMessageDirect(fromUid: String): String {
        return if (Login.uid == fromUid) Direct.RIGHT.value else Direct.LEFT.value
    }

    /**
     * Returns null and logs when the JSON does not parse; callers go on with null data.
     */
    fun getMessageData(json: String): MessageData? {
        var messageData: MessageData? = null
        try {
            messageData = JSONUtil.fromJSON(
                json,
                MessageData::class.java
            )
        } catch (e: Exception) {
            Log.e("zlj",e.message.toString())
            e.printStackTrace()
        }
        return messageData
    }

    /**
     * Shared send pattern: build a SENDING entity with a fresh UUID, publish it at once through
     * newMessage, then call the server. updateMessage later receives the pair (result, original),
     * with the result marked NORMAL or FAILURE. newMessage.value uses setValue, so this must be
     * called on the main thread.
     */
    fun sendText(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        content: String
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.TEXT.value)
        jsonObject.addProperty("content", content)
        val messageEntity = createSendingMessageEntity(uid, jsonObject.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        try {
            // Text goes to the server as plain content. The other types send a JSON string in
            // content, with msg_type telling the server how to read it.
            val map = LinkedHashMap<String, String>().apply {
                put("to_uid", uid)
                put("msg_type", MessageSendType.TEXT.value)
                put("content", content)
            }
            requestPost(map, messageEntity, new, updateMessage)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    fun sendEmotion(
        uid: Int,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        emotion: EmotionList.Data.DataList
    ): Unit? {
        // Nothing is sent and null is returned while no activity is on top; otherwise the method
        // returns Unit once sending has started.
        val activity = ActivityList.topActivity ?: return null
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.EMOTION.value)
        jsonObject.addProperty("content", emotion.name)
        jsonObject.addProperty("filename", emotion.file)
        val messageEntity = createSendingMessageEntity(uid.toString(), jsonObject.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        // content is the same JSON as the local data, so it carries data_type, name and filename.
        val map = LinkedHashMap<String, String>().apply {
            put("to_uid", uid.toString())
            put("msg_type", MessageSendType.EMOJI.value)
            put("content", jsonObject.toString())
        }
        requestPost(map, messageEntity, new, updateMessage)
        return Unit
    }

    /**
     * The local copy uses data_type, while the server payload uses type and repeats filename as
     * both filename and file_name.
     */
    fun sendGifFace(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        gif_id: String,
        filename: String
    ) {
        val data = JsonObject()
        data.addProperty("data_type", DataType.GIF_FACE.value)
        data.addProperty("gif_id", gif_id)
        data.addProperty("filename", filename)
        val messageEntity = createSendingMessageEntity(uid, data.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", DataType.GIF_FACE.value)
        jsonObject.addProperty("gif_id", gif_id)
        jsonObject.addProperty("filename", filename)
        jsonObject.addProperty("file_name", filename)
        val map = LinkedHashMap<String, String>().apply {
            put("content", jsonObject.toString())
            put("to_uid", uid)
            put("msg_type", MessageSendType.GIF.value)
        }
        requestPost(map, messageEntity, new, updateMessage)
    }


    /**
     * Sends an already uploaded private photo by id with a GET request. The local copy starts with
     * is_seen set to 0 and the given size.
     */
    fun sendPhoto(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        id: String,
        filename: String,
        width: Int,
        height: Int
    ) {
        val data = JsonObject()
        data.addProperty("data_type", DataType.PRIVATE_PHOTO.value)
        data.addProperty("uid", uid)
        data.addProperty("id", id)
        data.addProperty("is_seen", "0")
        data.addProperty("filename", filename)
        data.addProperty("width", width)
        data.addProperty("height", height)
        val messageEntity = createSendingMessageEntity(uid, JSONUtil.toJSON(data))
        val new = createMessage(messageEntity)
        newMessage.value = new
        val url = ApiUtils.getApiPhotoSend("&to_uid=$uid&id=$id")
        requestGet(url, messageEntity, new, updateMessage)
    }

    /**
     * Same as sendPhoto for a private video. The cover file and length are kept in the local copy
     * for display.
     */
    fun sendVideo(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        id: String,
        cover_filename: String,
        length: String,
        filename: String,
        width: Int,
        height: Int
    ) {
        val data = JsonObject()
        data.addProperty("data_type", DataType.PRIVATE_VIDEO.value)
        data.addProperty("uid", uid)
        data.addProperty("id", id)
        data.addProperty("is_seen", "0")
        data.addProperty("cover_filename", cover_filename)
        data.addProperty("length", length)
        data.addProperty("filename", filename)
        data.addProperty("width", width)
        data.addProperty("height", height)
        val messageEntity = createSendingMessageEntity(uid, JSONUtil.toJSON(data))
        val new = createMessage(messageEntity)
        newMessage.value = new
        val url = ApiUtils.getApiVideoSend("&to_uid=$uid&id=$id")
        requestGet(url, messageEntity, new, updateMessage)
    }

    /**
     * The local message points to both the local path and the remote url built by getAudioUrl. A
     * path that is not an existing file is treated as already uploaded and sent directly;
     * otherwise the file is uploaded first and the returned name is sent.
     */
    fun sendAudio(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        path: String,
        duration: Long
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.AUDIO.value)
        jsonObject.addProperty("url", getAudioUrl(path))
        jsonObject.addProperty("duration", duration)
        jsonObject.addProperty("path", path)
        val messageEntity = createSendingMessageEntity(uid, jsonObject.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        if (!File(path).exists()) {
            val jsonObjectParams = JsonObject()
            jsonObjectParams.addProperty("type", DataType.AUDIO.value)
            jsonObjectParams.addProperty("url", path)
            jsonObjectParams.addProperty("duration", duration)
            val map = LinkedHashMap<String, String>().apply {
                put("content", jsonObjectParams.toString())
                put("to_uid", uid)
                put("msg_type", MessageSendType.VOICE.value)
            }
            requestPost(map, messageEntity, new, updateMessage)
            return
        }
        UploadFileUtil.newUploadTask()
            .addFile(path)
            .start {
                onSingleSuccess { filename ->
                    val jsonObjectParams = JsonObject()
                    jsonObjectParams.addProperty("type", DataType.AUDIO.value)
                    jsonObjectParams.addProperty("url", filename)
                    jsonObjectParams.addProperty("duration", duration)
                    val map = LinkedHashMap<String, String>().apply {
                        put("content", jsonObjectParams.toString())
                        put("to_uid", uid)
                        put("msg_type", MessageSendType.VOICE.value)
                    }
                    requestPost(map, messageEntity, new, updateMessage)
                }

                // An upload failure marks the local message FAILURE and stores it in Rong without
                // calling the server.
                onSingleFail { _, _, _ ->
                    updateFailureMessage(messageEntity, new, updateMessage)
                }
            }
    }

    /**
     * Works like sendAudio for a picture. When the path is not a local file, the server content
     * carries only the filename, without width and height.
     */
    fun sendLocalPhoto(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        path: String,
        width: Int,
        height: Int
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.PICTURE.value)
        jsonObject.addProperty("filename", path)
        jsonObject.addProperty("path", path)
        jsonObject.addProperty("width", width)
        jsonObject.addProperty("height", height)
        val messageEntity = createSendingMessageEntity(uid, jsonObject.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        if (!File(path).exists()) {
            val jsonObjectParams = JsonObject()
            jsonObjectParams.addProperty("type", DataType.PICTURE.value)
            jsonObjectParams.addProperty("filename", path)
            val map = LinkedHashMap<String, String>().apply {
                put("content", jsonObjectParams.toString())
                put("to_uid", uid)
                put("msg_type", MessageSendType.IMAGE.value)
            }
            requestPost(map, messageEntity, new, updateMessage)
            return
        }
        UploadFileUtil.newUploadTask()
            .addFile(path)
            .start {
                onSingleSuccess { filename ->
                    val jsonObjectParams = JsonObject()
                    jsonObjectParams.addProperty("type", DataType.PICTURE.value)
                    jsonObjectParams.addProperty("filename", filename)
                    jsonObjectParams.addProperty("width", width)
                    jsonObjectParams.addProperty("height", height)
                    val map = LinkedHashMap<String, String>().apply {
                        put("content", jsonObjectParams.toString())
                        put("to_uid", uid)
                        put("msg_type", MessageSendType.IMAGE.value)
                    }
                    requestPost(map, messageEntity, new, updateMessage)
                }

                onSingleFail { _, _, _ ->
                    updateFailureMessage(messageEntity, new, updateMessage)
                }
            }
    }

    /**
     * The video file is uploaded first, then its cover; there is no existence check here. If the
     * cover upload fails, the video is still sent with an empty cover, while a failed video upload
     * fails the whole message.
     */
    fun sendLocalVideo(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        path: String,
        coverPath: String,
        duration: String,
        width: Int,
        height: Int
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("data_type", DataType.VIDEO.value)
        jsonObject.addProperty("duration", duration)
        jsonObject.addProperty("filename", path)
        jsonObject.addProperty("cover", coverPath)
        jsonObject.addProperty("length", duration)
        jsonObject.addProperty("path", path)
        jsonObject.addProperty("width", width)
        jsonObject.addProperty("height", height)
        val messageEntity = createSendingMessageEntity(uid, jsonObject.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        UploadFileUtil.newUploadTask()
            .addFile(path)
            .start {
                onSingleSuccess { filename ->
                    uploadCover(coverPath) { coverUrl, success ->
                        val cover = if (success) coverUrl else ""
                        val jsonObjectParams = JsonObject()
                        jsonObjectParams.addProperty("type", DataType.VIDEO.value)
                        jsonObjectParams.addProperty("filename", filename)
                        jsonObjectParams.addProperty("duration", duration)
                        jsonObjectParams.addProperty("cover", cover)
                        jsonObjectParams.addProperty("length", duration)
                        jsonObjectParams.addProperty("width", width)
                        jsonObjectParams.addProperty("height", height)
                        val map = LinkedHashMap<String, String>().apply {
                            put("content", jsonObjectParams.toString())
                            put("to_uid", uid)
                            put("msg_type", MessageSendType.VIDEO.value)
                        }
                        requestPost(map, messageEntity, new, updateMessage)
                    }
                }

                onSingleFail { _, _, _ ->
                    updateFailureMessage(messageEntity, new, updateMessage)
                }
            }
    }

    /**
     * Wraps a single-file upload into callBack(filename, true) on success or callBack(null, false)
     * on failure.
     */
    private fun uploadCover(cover: String, callBack: (String?, Boolean) -> Unit) {
        UploadFileUtil.newUploadTask()
            .addFile(cover)
            .start {
                onSingleSuccess { filename ->
                    callBack.invoke(filename, true)
                }

                onSingleFail { _, _, _ ->
                    callBack.invoke(null, false)
                }
            }
    }

    /**
     * Publishes a local GIFT message, then calls the gift-log create URL. On success the server
     * message is stored as usual, and the response drives a MessageAction with the gift item and
     * friend level. updateSuccessMessage skips its coin-log action for GIFT, so only this action
     * carries the gift.
     */
    fun sendGift(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        gift: GiftList.GiftItem,
        sendType: Int
    ) {
        val data = JsonObject()
        data.addProperty("data_type", DataType.GIFT.value)
        data.addProperty(
            "prefix_text",
            MyApplication.getInstance()
                .getString(R.string.text_send)
        )
        data.addProperty(
            "prefix_text_to",
            MyApplication.applicationContext.getString(R.string.text_receive)
        )
        data.addProperty("id", gift.id)
        data.addProperty("uid", Login.uid)
        data.addProperty("to_uid", uid)
        data.addProperty("number", "1")
        data.addProperty("filename", gift.filename)
        data.addProperty("name", gift.name)
        data.addProperty("price", gift.price)
        val messageEntity = createSendingMessageEntity(uid, data.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        //request
        val url = ApiUtils.getApiGiftLogCreate("&to_uid=$uid&gift_id=" + gift.id + "&number=1&roomid=0&created_in=&created_in_id=0&sendType=" + sendType)
        // requestGet also reads sendType back from the URL: sendType=1, sendType=2 or anything
        // else chooses the CreateInType used for error display.
        requestGet(url, messageEntity, new, updateMessage ,
            {
            // The gift item is parsed from the whole response object, while level and percent come
            // from its msg object.
            val giftItem = getGiftItem(it)
            val percent = getFriendLevelPercent(it)
            val level = getFriendLevel(it)
            setMessageAction(
                MessageAction(
                    giftData = giftItem,
                    levelUpdate = level,
                    levelPercentUpdate = percent
                )
            )
        })
    }

    /**
     * 索要礼物
     */
    fun demandGift(
        uid: String,
        newMessage: MutableLiveData<Message>,
        updateMessage: MutableLiveData<Pair<Message,Message?>>,
        gift: GiftList.GiftItem
    ) {
        // Asks the partner for a gift. It follows the same flow as sendGift, but both prefix texts
        // use the want string and there is no extra success handling.
        val data = JsonObject()
        data.addProperty("data_type", DataType.DEMAND_GIFT_CHAT.value)
        data.addProperty(
            "prefix_text",
            MyApplication.getInstance().getString(R.string.text_want)
        )
        data.addProperty(
            "prefix_text_to",
            MyApplication.getInstance().getString(R.string.text_want)
        )
        data.addProperty("id", gift.id)
        data.addProperty("gift_id", gift.id)
        data.addProperty("number", "1")
        data.addProperty("filename", gift.filename)
        data.addProperty("name", gift.name)
        data.addProperty("price", gift.price)
        val messageEntity = createSendingMessageEntity(uid, data.toString())
        val new = createMessage(messageEntity)
        newMessage.value = new
        val url = ApiUtils.getApiCoinDemandGift("&to_uid=" + uid + "&gift_id=" + gift.id + "&from=chat")
        requestGet(url, messageEntity, new, updateMessage)
    }

    /**
     * 完善音频路径
     *
     * @param uri
     * @return
     */
    private fun getAudioUrl(uri: String): String {
        // Turns a local file into the server-side audio path for the current user, unless the path
        // already has the prefix. Example: /sdcard/rec/a.amr becomes
        // temp/chat/audio/<userId>/a.amr, while temp/chat/audio/x.amr is kept as it is.
        return if (!uri.startsWith("temp/chat/audio/")) {
            "temp/chat/audio/" + PreferenceManager.getInstance().userId + "/" + File(uri).name
        } else {
            uri
        }
    }

    /**
     * 完善视频路径
     *
     * @param uri
     * @return
     */
    private fun getVideoUrl(uri: String): String {
        return if (!uri.startsWith("temp/chat/video/")) {
            "temp/chat/video/" + PreferenceManager.getInstance().userId + "/" + File(uri).name
        } else {
            uri
        }
    }

    /**
     * 完善图片路径
     *
     * @param uri
     * @return
     */
    private fun getPicUrl(uri: String): String {
        return if (!uri.startsWith("temp/chat/picture/")) {
            "temp/chat/picture/" + PreferenceManager.getInstance().userId + "/" + File(uri).name
        } else {
            uri
        }
    }

    /**
     * Returns null when the JSON cannot be mapped to a gift item; the exception is dropped.
     */
    private fun getGiftItem(json: JSONObject): GiftList.GiftItem? {
        var gift: GiftList.GiftItem? = null
        try {
            gift = JSONUtil.fromJSON(
                json,
                GiftList.GiftItem::class.java
            )
        } catch (e: Exception) {
        }
        return gift
    }

    /**
     * Reads friend_level from the response's msg object. A missing msg gives null, and a missing
     * key gives an empty string.
     */
    private fun getFriendLevel(json: JSONObject): String? {
        var level: String? = null
        try {
            val msgJson = json.optJSONObject("msg")
            if (msgJson != null) {
                level = msgJson.optString("friend_level")
            }
        } catch (e: Exception) {
        }
        return level
    }

    /**
     * Same lookup as getFriendLevel, for friend_level_percent.
     */
    private fun getFriendLevelPercent(json: JSONObject): String? {
        var percent: String? = null
        try {
            val msgJson = json.optJSONObject("msg")
            if (msgJson != null) {
                percent = msgJson.optString("friend_level_percent")
            }
        } catch (e: Exception) {
        }
        return percent
    }

    /**
     * coin_log maps user ids to coin records, and only the entry keyed by loginUid is read.
     * Example: {"100": {...}} gives a Coin_log for uid 100 and null for any other user. Bad JSON
     * is printed and gives null.
     */
    private fun getCoinLog(json: String?, loginUid: String): Coin_log? {
        var coinLog: Coin_log? = null
        try {
            if (json != null) {
                val jsonObject = JSONObject(json)
                if (jsonObject.has(loginUid)) {
                    coinLog = JSONUtil.fromJSON(
                        jsonObject.optString(loginUid),
                        Coin_log::class.java
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return coinLog
    }

    /**
     * Turns a pending send into a failure: the display copy and the entity both become FAILURE,
     * and the entity is saved in Rong as FAILED. sendingMessage must not be null. The callback
     * then sets (failed copy with its Rong id, original) on sendResult with setValue, which
     * LiveData allows only on the main thread.
     */
    fun updateFailureMessage(
        sendingMessageEntity: MessageEntity,
        sendingMessage: Message?,
        sendResult: MutableLiveData<Pair<Message, Message?>>
    ) {
        val newMessage = sendingMessage!!.copy().apply {
            state = MessageState.FAILURE.ordinal
        }
        sendingMessageEntity.state = MessageState.FAILURE
        // When the server time given on error is 0, the local clock is used so the message still
        // has a time for history ordering.
        if(sendingMessageEntity.createdAtMs==0L) sendingMessageEntity.createdAtMs = System.currentTimeMillis()
        insertToRong(createMessageCompat(sendingMessageEntity),false){ rongMessage, _->
            sendResult.value = Pair(newMessage.apply { sdk_id = rongMessage?.messageId ?: 0 }, sendingMessage)
        }
    }

    /**
     * Applies a message the server has confirmed. It builds a NORMAL entity, posts the coin change
     * unless the message is a gift, and stores it in Rong with the raw msg JSON. sendResult then
     * gets the confirmed message with its Rong id paired with the original pending message.
     */
    internal fun updateSuccessMessage(
        sendingMessage: Message?,
        sendSuccessMessage: Message,
        messageJson: String,
        sendResult: MutableLiveData<Pair<Message,Message?>>,
    ) {
        val messageEntity = createSuccessMessageEntity(sendSuccessMessage)
        val newSuccessMessage = createMessage(messageEntity)
        val coinLog = getCoinLog(newSuccessMessage.data?.coin_log, Login.uid)
        if (sendSuccessMessage.data?.data_type != DataType.GIFT.value) {
            setMessageAction(
                MessageAction(coinLog = coinLog)
            )
        }
        insertToRong(createMessageCompat(messageEntity), true, messageJson){ rongMessage, _->
            sendResult.value = Pair(newSuccessMessage.apply { sdk_id = rongMessage?.messageId ?: 0 }, sendingMessage)
        }
    }


    /**
     * Copies the server message into an entity with sizes filled in and state NORMAL. The !! calls
     * require the server message to carry uid, to_uid, both nicknames and both avatars; a missing
     * one throws.
     */
    private fun createSuccessMessageEntity(message: Message): MessageEntity {
        val messageData = message.data?.let {
            setPicMessageSize(it)?.let { JSONUtil.toJSON(it) }}
        val messageEntity = MessageEntity(messageData?:"")
        messageEntity.chatTextId = message.chat_text_id ?: ""
        messageEntity.msgUid = getMsgUid(message.uid ?: "", message.to_uid ?: "")
        messageEntity.uid = message.uid!!
        messageEntity.toUid = message.to_uid!!
        messageEntity.createdAtMs = message.created_at_ms
        messageEntity.nickname = message.nickname!!
        messageEntity.toNickname = message.to_nickname!!
        messageEntity.avatar = message.avatar!!
        messageEntity.toAvatar = message.to_avatar!!
        messageEntity.state = MessageState.NORMAL
        return messageEntity
    }

    internal fun insertSuccessMessage(messageEntity: MessageEntity, message: Message?) {}

    private fun updateChatList(uid: String, message: MessageCompat) {
    }

    private fun updateMessage(messageEntity: MessageEntity) {
    }

    /**
     * Every outgoing message starts here. The UUID is both chatTextId and localMsgId, the sender
     * is the logged-in user, the partner's name and avatar are blank, and the state is SENDING
     * with the current time.
     */
    private fun createSendingMessageEntity(uid: String, dataJson: String): MessageEntity {
        val messageEntity = MessageEntity(dataJson)
        val chatTextId = UUID.randomUUID().toString()
        messageEntity.apply {
            this.chatTextId = chatTextId
            this.localMsgId = chatTextId
            this.msgUid = uid
            this.uid = Login.uid
            this.toUid = uid
            this.nickname = Login.nickname
            this.avatar = Login.avatar
            this.toNickname = ""
            this.toAvatar = ""
            this.createdAtMs = System.currentTimeMillis()
            this.state = MessageState.SENDING
        }
        return messageEntity
    }

    /**
     * Display form of an entity: push is 0, and data is parsed, becoming null if it does not
     * parse.
     */
    private fun createMessage(messageEntity: MessageEntity): Message {
        return Message(
            messageEntity.chatTextId,
            messageEntity.uid,
            messageEntity.nickname,
            messageEntity.avatar,
            messageEntity.toUid,
            messageEntity.toNickname,
            messageEntity.toAvatar,
            messageEntity.createdAtMs,
            "",
            messageEntity.state.ordinal,
            0,
            getMessageData(messageEntity.data)
        )
    }

    /**
     * Display form of a MessageCompat that keeps its state and push; null input gives null.
     */
    fun createMessage(messageCompat: MessageCompat?): Message? {
        messageCompat?.let {
            return Message(
                messageCompat.chat_text_id,
                messageCompat.uid ?: "",
                messageCompat.nickname ?: "",
                messageCompat.avatar ?: "",
                messageCompat.to_uid ?: "",
                messageCompat.to_nickname ?: "",
                messageCompat.to_avatar ?: "",
                messageCompat.created_at_ms,
                "",
                messageCompat.state,
                messageCompat.push,
                messageCompat.data?.let { getMessageData(it) }
            )
        }
        return null
    }

    /**
     * Storage form used by insertToRong; push is stored as 0 here.
     */
    private fun createMessageCompat(messageEntity: MessageEntity): MessageCompat {
        return MessageCompat(
            messageEntity.chatTextId,
            messageEntity.uid,
            messageEntity.nickname,
            messageEntity.avatar,
            messageEntity.toUid,
            messageEntity.toNickname,
            messageEntity.toAvatar,
            messageEntity.createdAtMs,
            "",
            messageEntity.state.ordinal,
            0,
            messageEntity.data
        )
    }

    /**
     * 清空Data单聊数据
     *
     * @param uid
     */
    fun delAllText(uid: String) {
        // Clears the Rong history for uid; messageListCache is not touched.
        RongCloudHelper.clearChatHistory(uid, null)
    }

    /**
     * 删除消息
     *
     * @param messages
     */
    fun delMessage(messages: List<Message>, callBack: () -> Unit) {
        // Collects each message's Rong sdk_id into the id array passed to deleteMessage; callBack
        // runs on the SDK result.
        RongCloudHelper.deleteMessage(IntArray(messages.size).apply {
            messages.forEachIndexed { index, message ->
                this[index] = message.sdk_id
            }
        }) { callBack.invoke() }
    }

    /**
     * GET send for photo, video, gift and demand requests. A server response containing msg is
     * applied on the work thread. Errors from the server or the network mark the message failed.
     */
    private fun requestGet(url: String,  sendingMessageEntity: MessageEntity,
                           sendingMessage: Message?,
                           sendResult: MutableLiveData<Pair<Message, Message?>>, success:((JSONObject)->Unit)? = null) {
        requestGet(url,
            { jsonObject: JSONObject ->
                if (jsonObject.has("msg")) {
                    AppExecutors.workThread().execute(
                        UpdateMessageRunnable(
                            jsonObject,
                            sendingMessage,
                            sendResult,
                            sendingMessageEntity
                        )
                    )
                }
                // success runs right after the work is scheduled, even when the response has no
                // msg, so it can run before the confirmed message is stored.
                success?.invoke(jsonObject)
            },
            { updateFailureMessage(sendingMessageEntity, sendingMessage, sendResult) })
    }

    /**
     * POST send through the service interface, with created_from always set to the chat source. A
     * response with data is checked for no_auth and for server error codes. Accepted responses
     * with msg are applied on the work thread, and rejected ones take the server time and fail.
     * Transport errors also fail the message.
     */
    private fun requestPost(
        map: MutableMap<String, String>, messageEntity: MessageEntity,
        newMessage: Message?,
        sendResult: MutableLiveData<Pair<Message, Message?>>,
        success:((JSONObject)->Unit)? = null
    ) {
        map["created_from"] = MessageSendCreateIn.CHAT.value
        val apiService = RetrofitManager.getService(BaituApiService::class.java)
        apiService?.apply {
            sendUserMessage(HashMap<String, Any>(map))?.let { observable ->
                RetrofitManager.performRequest(observable, object : NetSubscriber() {
                    override fun onNextEvent(t: Any) {
                        val baseResponse = t as BaseResponse<*>
                        if (baseResponse.data != null) {
                            val jsonObject = JSONObject(baseResponse.data as String)
                            if (!filterErrorMsg(baseResponse.errCode, baseResponse.errMsg) && !MySingleton.showErrorCode(
                                    jsonObject,
                                    CreateInType.CHAT_SEND_MESSAGE.value
                                )
                            ) {
                                if (jsonObject.has("msg")) {
                                    AppExecutors.workThread().execute(
                                        UpdateMessageRunnable(
                                            jsonObject,
                                            newMessage,
                                            sendResult,
                                            messageEntity
                                        )
                                    )
                                    // Here success runs only when msg is present, unlike the GET
                                    // path.
                                    success?.invoke(jsonObject)
                                }
                            } else {
                                messageEntity.createdAtMs = baseResponse.s_t_ms
                                updateFailureMessage(messageEntity, newMessage, sendResult)
                                updateMessage(messageEntity)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.e("zlj","${e.message} ")
                        updateFailureMessage(messageEntity, newMessage, sendResult)
                        updateMessage(messageEntity)
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY)
            }
        }
    }

    private fun requestPost(
        url: String, messageEntity: MessageEntity,
        newMessage: Message,
        sendResult: MutableLiveData<Pair<Message, Message?>>,
        params: Map<String, String>,
        success:((JSONObject)->Unit)? = null
    ) {
        val request: Request<JSONObject> = NormalPostRequest(
            url,
            { jsonObject: JSONObject ->
                val response = JSONObjectResponse.create(jsonObject)
                if (!filterErrorMsg(response.err_code, response.err_msg) && !MySingleton.showErrorCode(
                        jsonObject,
                        CreateInType.CHAT_SEND_MESSAGE.value
                    )
                ) {
                    if (jsonObject.has("msg")) {
                        AppExecutors.workThread().execute {
                            val messageJson = jsonObject.optString("msg")
                            val baiduMessage = JSONUtil.fromJSON(
                                messageJson,
                                Message::class.java
                            )
                            updateSuccessMessage(newMessage, baiduMessage, messageJson, sendResult)
                            insertSuccessMessage(messageEntity, baiduMessage)
                        }
                        success?.invoke(jsonObject)
                    }
                } else {
                    messageEntity.createdAtMs = response.s_t_ms
                    updateFailureMessage(messageEntity, newMessage, sendResult)
                    updateMessage(messageEntity)
                }
            },
            { updateFailureMessage(messageEntity, newMessage, sendResult)
                updateMessage(messageEntity)
            },
            params
        )
        // Starts with a 5000 ms timeout and no retries, since each attempt sends the message again.
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    /**
     * Parses the response msg into a Message and hands it to updateSuccessMessage. It runs on the
     * work thread because filling in sizes can block.
     */
    private inner class UpdateMessageRunnable(private val response: JSONObject, private val sendingMessage: Message?,
                                              private val sendResult: MutableLiveData<Pair<Message,Message?>>,
                                              private val sendingMessageEntity: MessageEntity) : Runnable {
        override fun run() {
            val messageJson = response.optString("msg")
            val message = JSONUtil.fromJSON(
                messageJson, Message::class.java)
            updateSuccessMessage(sendingMessage, message, messageJson, sendResult)
            insertSuccessMessage(sendingMessageEntity, message)
        }
    }

    /**
     * Base GET request. It chooses the CreateInType from the URL and treats no_auth or a server
     * error code as failure, calling err with the parsed response, or with null on a network
     * error. Only one attempt is made, with a 5000 ms timeout.
     */
    private fun requestGet(
        url: String,
        success: ((JSONObject)->Unit)? = null,
        err: ((JSONObjectResponse?)->Unit)? = null
    ) {
        val request = JsonObjectRequest(
            url, null,
            { jsonObject: JSONObject ->
                val response = JSONObjectResponse.create(jsonObject)
                // Example: a gift-log/create URL with sendType=2 gives CHAT_ASK_GIFT_GIVE, and any
                // URL without gift-log/create gives CHAT_SEND_MESSAGE.
                val type = if (url.contains("gift-log/create")) {
                    if (url.contains("sendType=1")) {
                        CreateInType.CHAT_GIVE_GIFT.value
                    } else if (url.contains("sendType=2")) {
                        CreateInType.CHAT_ASK_GIFT_GIVE.value
                    } else {
                        CreateInType.CHAT_AUTO_REPLY_GIVE_GIFT.value
                    }
                } else {
                    CreateInType.CHAT_SEND_MESSAGE.value
                }
                if (filterErrorMsg(response.err_code, response.err_msg) || MySingleton.showErrorCode(
                                jsonObject,
                                type
                        )
                ) {
                    err?.invoke(response)
                    return@JsonObjectRequest
                }
                success?.invoke(jsonObject)
            },
            {
                err?.invoke(null)
            })
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    /**
     * no_auth is the only code handled here. It posts a toast action and reports the response as
     * rejected.
     */
    private fun filterErrorMsg(errorCode: String?, errorMsg: String?): Boolean {
        return if ("no_auth" == errorCode) {
            setMessageAction(MessageAction(toastMsg = errorMsg, errorCode = errorCode))
            true
        } else {
            false
        }
    }

    /**
     * Posts null, so observers stop seeing the last action.
     */
    fun clean() {
        setMessageAction(null)
    }

    /**
     * Clears only messageListCache; the LiveData values stay.
     */
    fun onDestory() {
        cleanMessageList()
    }

    /**
     * 清除数据源
     */
    fun cleanMessageList() {
        messageListCache.clear()
    }

    /**
     * Clears the unread count for the whole conversation; chat_text_id does not narrow it.
     */
    fun readMessage(uid: String, chat_text_id: String) {
        RongCloudHelper.clearMessagesUnread(uid)
    }

    fun accost(
        uid: String,
        accostId: String,
        createdFrom: String,
        callBack: (Message?, GiftList.GiftItem?, String?) -> Unit
    ){
        accost(arrayListOf(uid), accostId, createdFrom, callBack)
    }

    /**
     * Sends an accost to one or more users. A response with msg_data is a list of results, each
     * handled on its own; one with msg is a single result. On a network error it shows a toast
     * (no-network, the server's message or a generic one) and then passes the error text to
     * callBack.
     */
    fun accost(
        uid: List<String>,
        accostId: String,
        createdFrom: String,
        callBack: (Message?, GiftList.GiftItem?, String?) -> Unit
    ){
        RetrofitManager.getService(BaituApiService::class.java)?.apply {
            chatAccost(
                mutableMapOf(
                    "to_uid" to uid,
                    "accost_id" to accostId,
                    "created_from" to createdFrom
                )
            )?.let { observable ->
                RetrofitManager.performRequest(observable, object : NetSubscriber() {
                    override fun onNextEvent(t: Any) {
                        val response = t as BaseResponse<*>
                        if (response.data != null) {
                            val jsonObject = JSONObject(response.data as String)
                            if(jsonObject.has("msg_data")){
                                handleAccostListJson(jsonObject, callBack)
                            }else if (jsonObject.has("msg")) {
                                handleAccostJson(jsonObject, callBack)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is UnknownHostException) {
                            ToastUtils.showToast(R.string.accost_fail_no_net)
                        } else {
                            val errorMsg = e.message
                            if (errorMsg.isNullOrBlank()) {
                                ToastUtils.showToast(R.string.accost_fail)
                            } else {
                                ToastUtils.showToast(errorMsg)
                            }
                        }
                        callBack.invoke(null,null, e.message)
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY)
            }
        }
    }

    /**
     * Automatic accost for one user. The whole response object is handled as a single result, and
     * callBack may be null.
     */
    fun autoAccost(
        uid: String,
        createdFrom: String,
        callBack: ((Message?, GiftList.GiftItem?, String?) -> Unit)? = null
    ) {
        RetrofitManager.getService(BaituApiService::class.java)?.apply {
            autoAccost(
                mutableMapOf(
                    "to_uid" to uid,
                    "created_from" to createdFrom
                )
            )?.let { observable ->
                RetrofitManager.performRequest(observable, object : NetSubscriber() {
                    override fun onNextEvent(t: Any) {
                        val response = t as BaseResponse<*>
                        if (response.data != null) {
                            val jsonObject = JSONObject(response.data as String)
                            handleAccostJson(jsonObject, callBack)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is UnknownHostException) {
                            ToastUtils.showToast(R.string.accost_fail_no_net)
                        } else {
                            val errorMsg = e.message
                            if (errorMsg.isNullOrBlank()) {
                                ToastUtils.showToast(R.string.accost_fail)
                            } else {
                                ToastUtils.showToast(errorMsg)
                            }
                        }
                        callBack?.invoke(null,null, e.message)
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY)
            }
        }

    }

    /**
     * The success toast is shown only when the list has exactly one entry, so batch accosts stay
     * quiet. Each entry is stored and reported through callBack.
     */
    private fun handleAccostListJson(
        jsonObject: JSONObject,
        callBack: (Message?, GiftList.GiftItem?, String?) -> Unit
    ) {
        var jsonArray: JSONArray = jsonObject.getJSONArray("msg_data")
        if (jsonArray.length() > 0) {
            for (index in 0 until jsonArray.length()) {
                if (jsonArray.get(index) != null) {
                    val msg = jsonArray.get(index) as JSONObject
                    val showToast = jsonArray.length() == 1
                    handleAccostJson(msg, callBack, showToast)
                }
            }
        }
    }

    /**
     * Stores one accost result and reports it. The message JSON is msg when present, and otherwise
     * the object itself. When gift_log exists, the logged-in user's gift entry becomes giftItem,
     * coin_log decides sendByMyself, and s_t_ms replaces the message time.
     */
    private fun handleAccostJson(
        jsonObject: JSONObject,
        callBack: ((Message?, GiftList.GiftItem?, String?) -> Unit)?,
        showToast: Boolean = true
    ) {
        val messageJson = if (jsonObject.has("msg")) jsonObject.optString("msg")
        else jsonObject.toString()
        val messageCompat = JSONUtil.fromJSON(messageJson, MessageCompat::class.java)
        var giftItem: GiftList.GiftItem? = null
        jsonObject.optJSONObject("gift_log")?.let{
            val giftJson = jsonObject.getJSONObject("gift_log").getString(Login.uid)
            giftItem = JSONUtil.fromJSON(giftJson, GiftList.GiftItem::class.java)
            jsonObject.optJSONObject("coin_log")?.let{
                val coinLog = JSONUtil.fromJSON(
                    it.optString(Login.uid), Coin_log::class.java
                )
                // Spent coins mean the gift was sent by this user, and earned money means it was
                // received. If neither holds, sendByMyself is left unchanged.
                if (coinLog.coins < 0) {
                    giftItem?.sendByMyself = true
                } else if (coinLog.money > 0) {
                    giftItem?.sendByMyself = false
                }
            }
            messageCompat?.created_at_ms = jsonObject.getLong("s_t_ms")
        }

        messageCompat?.apply {
            state = MessageState.NORMAL.ordinal
            // optString gives an empty string when there is no msg key, and insertToRong then
            // serializes the MessageCompat instead.
            val messageStr = jsonObject.optString("msg")
            insertMessageCompat(this, messageStr)
            if(showToast) {
                ToastUtils.showToast(R.string.send_success2)
            }
            // createMessage here is the MessageCompat overload, so the callback gets the stored
            // state and push.
            callBack?.invoke(createMessage(this), giftItem, null)
        }

    }

}
