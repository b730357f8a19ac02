package com.pelvonor.chat.refactor.module.rongim

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.im.Message as ImMessage
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.toIntFix

import io.rong.imkit.IMCenter
import io.rong.imlib.IRongCallback
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import io.rong.imlib.model.ConversationTagInfo
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.RemoteHistoryMsgOption
import io.rong.imlib.model.SearchConversationResult
import io.rong.imlib.model.TagInfo
import io.rong.message.RecallNotificationMessage
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

object RongCloudHelper {
    const val TXTMSG = "BT:TxtMsg"
    const val CMD = "BT:CMD"
    const val SILENT = "BT:TxtMsgSilent"

    const val LOW_IM_VERSION = 235

    const val appkey = "YOUR_RONGCLOUD_APP_KEY" //正式

    const val appkey_test = "YOUR_RONGCLOUD_TEST_APP_KEY" //测试

    const val RONG_PAGE_SIZE = 100
    const val RONG_REMOTE_MESSAGE_PAGE_SIZE = 20

    private var loginCallback: ((Boolean) -> Unit)? = null
    private var retryCount = 0
    private val HANDLER_CONNECT_WHAT = 1011
    private val connectHandler = Handler(Looper.getMainLooper()) {
        login(false, loginCallback)
        true
    }
    private val connectCallback = object : RongIMClient.ConnectCallback() {
        override fun onSuccess(p0: String?) {
            EaseLogHelper.writerLog("融云连接成功 onSuccess userId=$p0",1)
            initNameAndAvatar()
            loginCallback?.invoke(true)
        }

        override fun onError(p0: RongIMClient.ConnectionErrorCode?) {
            retryCount++
            if (retryCount < 3) {
                connectHandler.removeMessages(HANDLER_CONNECT_WHAT)
                connectHandler.sendEmptyMessageDelayed(HANDLER_CONNECT_WHAT, 5000)
                EaseLogHelper.writerLog("融云连接失败：${p0?.message}，进行第${retryCount}次重试",1)
            } else {
                EaseLogHelper.writerLog("onError rongIMLogin 重试结束，登陆融云失败",1)
                loginCallback?.invoke(false)
            }
        }

        override fun onDatabaseOpened(p0: RongIMClient.DatabaseOpenStatus?) {
            EaseLogHelper.writerLog("融云连接成功 onDatabaseOpened",1)
        }
    }
    private val connectListener = object : RongIMClient.ConnectionStatusListener {
        private var retryCount = 0
        private val HANDLER_CONNECT_WHAT = 1011
        private val connectHandler = Handler(Looper.getMainLooper()) {
            login(false)
            true
        }

        override fun onChanged(p0: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
            EaseLogHelper.writerLog("融云消息服务status：$p0",1)
            LiveDataBus.get().with("rong_state").postValue(p0 == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
            when (p0) {
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED -> {
                    retryCount = 0
                    connectHandler.removeMessages(HANDLER_CONNECT_WHAT)
                    LoggUtil.logInfo("RongIM onConnected")
                    LiveDataBus.get().with("message_change")
                        .postValue(MsgEvent("message_change", MsgEvent.TYPE.MESSAGE))
                    EaseLogHelper.writerLog("融云消息服务连接成功",1)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.TIMEOUT -> {
                    EaseLogHelper.writerLog("融云消息服务连接超时",1)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT -> {
                    EaseLogHelper.writerLog("融云token失效，正在尝试重新登录",1)
                    login(false)
                }

                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> {
                    EaseLogHelper.writerLog("融云消息服务失去连接，原因：登录设备超过4台",1)
                    GlobalScope.launch(Dispatchers.Main) {
                        Tip.show("失去连接，原因：登录设备超过4台")
                        val informationDialog = InformationDialog(ActivityList.topActivity ?: return@launch)
                        informationDialog.setTitle("登录失效")
                        informationDialog.setMessage("您的帐号已在其它客户端登录，您已被迫下线")
                        informationDialog.setCanceledOnTouchOutside(false)
                        informationDialog.callback = object : InformationDialog.ConfirmListener {
                            override fun onLeft() {
                                informationDialog.dismiss()
                                logout()
                            }

                            override fun onRight() {
                                informationDialog.dismiss()
                            }
                        }
                        val window = informationDialog.window
                        if (window != null) {
                            val params = window.attributes
                            params.width = ScreenUtil.getScreenWidth() * 9 / 10
                            window.attributes = params
                        }
                        informationDialog.show()
                    }
                }

                else -> {

                }
            }
        }
    }

    private var callBackTag = object : IRongCoreCallback.ResultCallback<List<TagInfo>>() {
        override fun onSuccess(data: List<TagInfo>?) {
            EaseLogHelper.writerLog("getTags $data", 1)
        }

        override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
            EaseLogHelper.writerLog("getTags onError : $e", 1)
        }
    }

    private var chatEvent: IChatEvent? = null
    private var conversationEvent: IConversionEvent? = null
    private var sendMessageCallback: IRongCallback.ISendMessageCallback? = null

    private var isAddOnReceiveMessageListener = false

    fun init(
        context: Application,
        appKey: String,
        miPushAppId: String,
        miPushAppKey: String,
        oppoPushAppKey: String,
        oppoPushAppSecret: String,
        isShengyue: Boolean,
        listener: OnReceiveMessageWrapperListener
    ) {
        if (!isShengyue) {
            RongPushClient.setPushConfig(PushConfig.Builder()
                .enableFCM(false)
                .enableHWPush(true)
                .enableMiPush(miPushAppId, miPushAppKey)
                .enableVivoPush(true)
                .enableOppoPush(oppoPushAppKey, oppoPushAppSecret)
                .build())
        }
        RongIMClient.init(context, appKey)
        RongIMClient.registerMessageType(
            listOf<Class<out MessageContent>>(
                CustomMessage::class.java,
                CMDMessage::class.java,
                SilentMessage::class.java
            )
        )

        addOnReceiveMessageListener(listener)
        RongIMClient.setConnectionStatusListener(connectListener)
        RongIMClient.getInstance().setPushContentShowStatus(true, null)
    }

    fun searchContacts(callback: IRongCoreCallback.ResultCallback<List<Conversation>>) {
        RongCoreClient.getInstance()
            .getConversationsFromTagByPage("1", 0, RONG_PAGE_SIZE, callback)
    }

    fun searchConversations(
        keyword: String,
        resultCallback: RongIMClient.ResultCallback<MutableList<SearchConversationResult>>
    ) {
        RongIMClient.getInstance().searchConversations(
            keyword,
            arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP),
            arrayOf(""),
            resultCallback
        )
    }

    private fun addOnReceiveMessageListener(listener: OnReceiveMessageWrapperListener) {
        if (isAddOnReceiveMessageListener) return

        isAddOnReceiveMessageListener = true
        RongIMClient.addOnReceiveMessageListener(listener)
    }

    fun addRecallListener(callback: (message: Message, recallNotificationMessage: RecallNotificationMessage) -> Unit) {
        RongIMClient.setOnRecallMessageListener { message, recallMessage ->
            callback.invoke(message, recallMessage)
            true
        }
    }

    fun recallMessage(
        message: Message?,
        callback: (ImMessage?) -> Unit
    ) {
        RongIMClient.getInstance().recallMessage(
            message,
            "",
            object : RongIMClient.ResultCallback<RecallNotificationMessage>() {
                override fun onSuccess(recallNotificationMessage: RecallNotificationMessage?) {
                    val messageContentStr =
                        getMessageContentStr(recallNotificationMessage?.originalMessageContent)
                            ?: ""
                    callback.invoke(
                        getRecallTip(
                            messageContentStr,
                            message?.sentTime ?: 0,
                            message?.messageId ?: 0
                        )
                    )
                    updateMessageExtra(message?.messageId ?: 0, messageContentStr) {

                    }
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    callback.invoke(null)
                    EaseLogHelper.writerLog("recallMessage ：code = ${p0?.code} ${p0?.message},", 1)
                }
            }
        )
    }

    fun getRecallTip(messageStr: String, sentTime: Long, msgId: Int): ImMessage {
        val value = DataType.TIP.value
        return ImMessage(
            created_at_ms = sentTime,
            data = MessageData(data_type = value, content = messageStr, isRecallMessage = true, item = null, custom = messageStr, coin_log = null, gift_log = null),
            sdk_id = msgId
        )
    }

    fun getMessageContentStr(messageContent: MessageContent?): String? {
        return when (messageContent) {
            is CustomMessage -> {
                messageContent.content
            }

            is SilentMessage -> {
                messageContent.content
            }

            is CMDMessage -> {
                messageContent.content
            }

            else -> ""
        }
    }

    /**
     * [cache] 为 true 时使用缓存中的 token，否则重新获取 token
     */
    fun login(cache: Boolean, callback: ((Boolean) -> Unit)? = null) {
        loginCallback = callback
        val imToken = if (cache) PreferenceManager.getInstance().imToken else ""
        if (imToken.isNullOrEmpty()) {
            RetrofitManager
                .getService(RongApiService::class.java)
                ?.rongyunToken()
                ?.let {
                    RetrofitManager.performRequest(it) { data ->
                        val token = data?.rongyun_token
                        if (!token.isNullOrEmpty()) {
                            PreferenceManager.getInstance().imToken = token
                            LiveDataBus.get().with("rong_state").postValue(false)
                            RongIMClient.connect(token, 15, connectCallback)
                        }
                    }
                }
        } else {
            LiveDataBus.get().with("rong_state").postValue(false)
            RongIMClient.connect(imToken, 15, connectCallback)
        }
    }

    fun releaseLoginCallback() {
        loginCallback = null
    }

    fun logout() {
        PreferenceManager.getInstance().imToken = ""
        RongIMClient.getInstance().logout()
    }

    fun addConversationEvent(cEvent: IConversionEvent) {
        conversationEvent = cEvent
    }

    fun addChatEvent(cEvent: IChatEvent?) {
        chatEvent = cEvent
    }

    private fun initNameAndAvatar() {
        getAllConversation(false) { list ->
            val conversationList = ArrayList<Conversation>()
            EaseLogHelper.writerLog("initNameAndAvatar 加载消息：${list.size}",1)
            for (conversation in list) {
                if (getUserInfo(conversation.targetId)?.name.isNullOrEmpty()) {
                    conversationList.add(conversation)
                }
            }
            AsyncTaskUtil.executeIOIntensiveTask {
                var length = list.size
                for (conversation in conversationList) {
                    if (getUserInfo(conversation.targetId) == null || getUserInfo(conversation.targetId)?.name.isNullOrEmpty()) {
                        delay(100)
                        if (conversation.targetId.toIntFix() > 1000) {
                            getUserInfoFromService(conversation.targetId)
                        }
                    }
                    length--
                    if (length == 0) {
                        LiveDataBus.get().with("message_change")
                            .postValue(MsgEvent("message_change", MsgEvent.TYPE.MESSAGE))
                    }
                }
            }
        }
    }

    private fun getUserInfoFromService(uid: String) {
        RetrofitManager
            .getService(RongApiService::class.java)
            ?.getUserInfo(uid = uid)
            ?.let {
                RetrofitManager.performRequest(it) { data ->
                    val userInfo = data?.userInfo
                    if (!userInfo?.uname.isNullOrEmpty()) {
                        setUserInfo(uid, userInfo?.uname ?: "", userInfo?.icon ?: "")
                    }
                }
            }
    }

    fun loadConversations(isAggregate: Boolean, lastSt: Long = 0) {
        val tag = if (isAggregate) "2" else "1"
        val callback = object : IRongCoreCallback.ResultCallback<MutableList<Conversation>?>() {
            override fun onSuccess(list: MutableList<Conversation>?) {
                if (isAggregate) {
                    handleTopByTag(isAggregate, list ?: emptyList())
                }
                handleLastMsgToConversation(isAggregate, list ?: emptyList())
                conversationEvent?.conversionList(list, isAggregate)
            }

            override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {

            }
        }
        RongCoreClient.getInstance().getConversationsFromTagByPage(tag, lastSt, RONG_PAGE_SIZE, callback)
    }

    fun handleTopByTag(isAggregate: Boolean, conversations: List<Conversation>) {
        val tag = if (isAggregate) "2" else "1"
        val lastIndex = Ref.IntRef()
        lastIndex.element = 0
        conversations.forEachIndexed { index, tmpC ->
            RongCoreClient.getInstance().getConversationTopStatusInTag(
                ConversationIdentifier(
                    Conversation.ConversationType.PRIVATE,
                    tmpC.targetId
                ), tag,
                object : IRongCoreCallback.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                        if (p0 == true) {
                            tmpC.isTop = true
                        }
                        lastIndex.element++
                    }

                    override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                        lastIndex.element++
                    }
                })
        }
    }

    fun handleLastMsgToConversation(isAggregate: Boolean, conversations: List<Conversation>) {
        val lastIndex = Ref.IntRef()
        lastIndex.element = 0
        conversations.forEachIndexed { index, tmpC ->
            RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE,
                tmpC.targetId,
                0,
                100,
                object : RongIMClient.ResultCallback<MutableList<Message>?>() {
                        override fun onSuccess(p0: MutableList<Message>?) {
                            val messages = p0.orEmpty()
                            for (i in messages.indices) {
                                if (!isNotDisplayConversationMessage(getMessageContentStr(messages[i].content))) {
                                    tmpC.latestMessage = messages[i].content
                                    LiveDataBus.get().with("item_change")
                                        .postValue(MsgEvent("item_change", MsgEvent.TYPE.MESSAGE, tag = tmpC.targetId))
                                    break
                                }
                            }
                            lastIndex.element++
                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {
                            lastIndex.element++
                        }

                    })
        }
    }

    private fun isNotDisplayConversationMessage(jsonString: String?): Boolean {
        if (jsonString.isNullOrEmpty()) {
            return true
        }
        val jsonObject = JSONObject(jsonString)
        var result = true
        if (jsonObject.has("type")) {
            val type = jsonObject.getString("type")
            result = type != "tip" || type != "pm_gift_tips"
        }
        return result
    }

    fun getTotalUnread(callback: (Int) -> Unit) {
        val total = Ref.IntRef()
        total.element = 0
        getUnreadByTag("1", object : (Int) -> Unit {
            override fun invoke(p1: Int) {
                total.element += p1
                callback.invoke(total.element)
            }
        })
    }

    fun getUnreadByTag(tagId: String, callback: (Int) -> Unit) {
        RongCoreClient.getInstance().getUnreadCountByTag(tagId, false, object : IRongCoreCallback.ResultCallback<Int?>() {
            override fun onSuccess(p0: Int?) {
                callback.invoke(p0 ?: 0)
            }

            override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                callback.invoke(0)
            }

        })
    }

    fun setConversationTop(toUid: String, isTop: Boolean) {
        setTopByTag(toUid, isTop)
    }

    private fun setTopValue(toUid: String, isTop: Boolean) {
        RongCoreClient.getInstance().setConversationToTop(
            Conversation.ConversationType.PRIVATE,
            toUid,
            isTop,
            object : IRongCoreCallback.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    LiveDataBus.get().with("top")
                        .postValue(
                            MsgEvent(
                                "top",
                                extra = ChatEvent(
                                    isTop,
                                    toUid
                                )
                            )
                        )
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("setConversationTop error = $p0 ,", 1)
                }
            })
    }

    private fun setTopByTag(toUid: String, isTop: Boolean) {
        RongCoreClient.getInstance().setConversationToTopInTag(
            "1",
            ConversationIdentifier(
                Conversation.ConversationType.PRIVATE,
                toUid
            ),
            isTop,
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    LiveDataBus.get().with("top")
                        .postValue(
                            MsgEvent(
                                "top",
                                extra = ChatEvent(
                                    isTop,
                                    toUid
                                )
                            )
                        )
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("setConversationTop error = $p0 ,", 1)
                }
            })
    }

    fun clearMessagesUnread(toUid: String) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            Conversation.ConversationType.PRIVATE,
            toUid,
            object : RongIMClient.ResultCallback<Boolean?>() {
                override fun onSuccess(p0: Boolean?) {
                    EaseLogHelper.writerLog("clearMessagesUnread onSuccess",1)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    EaseLogHelper.writerLog("clearMessagesUnread error = $p0 ,", 1)
                }
            })
    }

    fun markAllMessagesUnread(isAggregate: Boolean) {
        val tag = if (isAggregate) "2" else "1"
        RongCoreClient.getInstance().clearMessagesUnreadStatusByTag(
            tag,
            object : IRongCoreCallback.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    markAllMessagesUnread()
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("clearMessagesUnread error = $p0 ,", 1)
                }
            })
    }

    fun markAllMessagesUnread() {
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<MutableList<Conversation>?>() {
            override fun onSuccess(p0: MutableList<Conversation>?) {
                if (!p0.isNullOrEmpty()) {
                    p0.forEach {
                        clearMessagesUnread(it.targetId)
                    }
                    LiveDataBus.get().with("message_change")
                        .postValue(MsgEvent("message_change", MsgEvent.TYPE.MESSAGE))
                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
            }
        }, Conversation.ConversationType.PRIVATE)
    }

    fun removeOneConversation(toUid: String) {
        removeConversation(toUid, {
            LiveDataBus.get().with("message_change")
                .postValue(MsgEvent("message_change", MsgEvent.TYPE.MESSAGE))
        }, {
            LiveDataBus.get().with("message_clear")
                .postValue(MsgEvent("message_clear", MsgEvent.TYPE.MESSAGE))
        })
    }

    fun removeMoreConversation(arrays: List<String>) {
        if (arrays.isEmpty()) {
            return
        }

        val synchronizedList = arrays.toMutableList()
        removeMoreForConversation(synchronizedList)
    }

    fun removeMoreForConversation(list: MutableList<String>) {
        removeConversation(list[0], {

        }, {

            list.removeAt(0)

            if (list.isNotEmpty()) {
                removeMoreForConversation(list)
            } else {
                LiveDataBus.get().with("message_change")
                    .postValue(MsgEvent("message_change", MsgEvent.TYPE.MESSAGE))
                LiveDataBus.get().with("message_clear")
                    .postValue(MsgEvent("message_clear", MsgEvent.TYPE.MESSAGE))
            }

        })
    }

    fun removeConversation(toUid: String, chatCallback: () -> Unit, msgCallback: () -> Unit) {
        RongIMClient.getInstance()
            .removeConversation(Conversation.ConversationType.PRIVATE, toUid, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean) {
                    clearChatHistory(toUid, msgCallback)
                    chatCallback.invoke()
                }

                override fun onError(p0: RongIMClient.ErrorCode) {
                    EaseLogHelper.writerLog("removeOneConversation ${p0.message}",1)
                    msgCallback.invoke()
                    if (p0.code == 26001) {
                        fix26002 {
                            removeOneConversation(toUid)
                        }
                    }
                }
            })
    }

    fun clearAllConversationNoTag() {
        RongIMClient.getInstance().clearConversations(
            object : RongIMClient.ResultCallback<Boolean?>() {
                override fun onSuccess(p0: Boolean?) {
                    LiveDataBus.get().with("message_clear")
                        .postValue(MsgEvent("message_clear", MsgEvent.TYPE.MESSAGE))

                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    EaseLogHelper.writerLog("clearAllConversation error = $p0 ,", 1)
                }
            }, Conversation.ConversationType.PRIVATE)
    }

    fun clearAllConversation(isAggregate: Boolean) {
        RongCoreClient.getInstance().clearConversationsByTag(
            if (isAggregate) "2" else "1",
            false,
            object : IRongCoreCallback.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    EaseLogHelper.writerLog("clearAllConversation is success $p0",1)
                    LiveDataBus.get().with("message_clear")
                        .postValue(MsgEvent("message_clear", MsgEvent.TYPE.MESSAGE))

                    // 同时清除不带标签的会话
                    clearAllConversationNoTag()
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("clearAllConversation error = $p0 ,", 1)
                }
            }
        )
    }

    private fun removerConversation(conversation: Conversation, callback: (Boolean) -> Unit) {
        RongIMClient.getInstance().removeConversation(
            Conversation.ConversationType.PRIVATE,
            conversation.targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(isSuccess: Boolean) {
                    EaseLogHelper.writerLog("removerConversation:onSuccess: $isSuccess ,", 1)
                    callback.invoke(isSuccess)
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    EaseLogHelper.writerLog("removerConversation:onError: " + e.message, 1)
                    callback.invoke(false)
                }
            }
        )
    }

    private fun getAllConversation(isAggregate: Boolean, callback: (List<Conversation>) -> Unit) {
        val conversationList = ArrayList<Conversation>()
        getConversationByTag(isAggregate, 0, object : (List<Conversation>) -> Unit {
            override fun invoke(p1: List<Conversation>) {
                conversationList.addAll(p1)
                callback.invoke(conversationList)
            }
        })
    }

    private fun getConversationByTag(isAggregate: Boolean, lastTime: Long, callback: (List<Conversation>) -> Unit) {
        val tag = if (isAggregate) "2" else "1"
        val resultCallback: IRongCoreCallback.ResultCallback<MutableList<Conversation>?> = object : IRongCoreCallback.ResultCallback<MutableList<Conversation>?>() {
            override fun onSuccess(list: MutableList<Conversation>?) {
                callback.invoke(list ?: mutableListOf())
            }

            override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                callback.invoke(emptyList())
                EaseLogHelper.writerLog("getConversationByTag error = $p0 ,", 1)
            }
        }
        RongCoreClient.getInstance().getConversationsFromTagByPage(tag, lastTime, RONG_PAGE_SIZE, resultCallback)
    }

    fun getConversationUnread(toUid: String, callback: (Int) -> Unit) {
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, toUid,
            object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(p0: Int?) {
                    EaseLogHelper.writerLog("getConversationUnread $toUid unread $p0",1)
                    callback.invoke(p0 ?: 0)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    EaseLogHelper.writerLog("getConversationUnread onError",1)
                    callback.invoke(0)
                }
            })
    }

    fun receivedMessageEvent(message: Message?) {
        if (message != null) {
            chatEvent?.receivedMessage(message)
        }
    }

    fun getConversation(targetId: String, callback: (Conversation) -> Unit) {
        RongIMClient.getInstance()
                .getConversation(Conversation.ConversationType.PRIVATE, targetId, object : RongIMClient.ResultCallback<Conversation?>() {
                    override fun onSuccess(p0: Conversation?) {
                        EaseLogHelper.writerLog("getConversation onSuccess",1)
                        callback.invoke(p0 ?: Conversation())
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                        EaseLogHelper.writerLog("getConversation onError",1)
                        callback.invoke(Conversation())
                    }

                })
    }

    fun addDraft(targetId: String, content: String) {
        RongIMClient.getInstance().saveTextMessageDraft(Conversation.ConversationType.PRIVATE, targetId, content,
                object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                    }

                })
    }

    fun getDraft(targetId: String, callback: (String) -> Unit) {
        RongIMClient.getInstance().getTextMessageDraft(Conversation.ConversationType.PRIVATE, targetId,
                object : RongIMClient.ResultCallback<String>() {
                    override fun onSuccess(p0: String?) {
                        callback.invoke(p0 ?: "")
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                        callback.invoke("")
                    }

                })
    }

    fun setConversationNotificationStatus(targetId: String, noDisturb: Boolean) {
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId,
                if (noDisturb) Conversation.ConversationNotificationStatus.DO_NOT_DISTURB else Conversation.ConversationNotificationStatus.NOTIFY,
                object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                    override fun onSuccess(p0: Conversation.ConversationNotificationStatus?) {
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                    }

                })
    }

    fun getUserInfo(userId: String): UserSpData? {
        return JSONUtil.fromJSON(
            RefactorLibrary.application.getSpValue("${PreferenceManager.getInstance().userId}_$userId", ""),
            UserSpData::class.java
        )
    }

    fun setUserInfo(userId: String, nickname: String, avatar: String) {
        AsyncTaskUtil.executeIOIntensiveTask {
            PreferenceManager.getInstance().setUserInfo(userId, nickname, avatar)
        }
    }

    private fun initTag() {
        RongCoreClient.getInstance().getTags(object : IRongCoreCallback.ResultCallback<List<TagInfo>>() {
            override fun onSuccess(data: List<TagInfo>?) {
                EaseLogHelper.writerLog("getTags $data", 1)
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                EaseLogHelper.writerLog("getTags onError : $e", 1)
                if (e?.code == 20108) {
                    RongCoreClient.getInstance().getTags(callBackTag)
                }
            }
        })
    }

    fun saveMessage(
        message: Message,
        sendStatus: Message.SentStatus = Message.SentStatus.SENT,
        callback: (Message, Boolean) -> Unit
    ) {
        RongIMClient.getInstance().insertOutgoingMessage(
            Conversation.ConversationType.PRIVATE,
            message.targetId,
            sendStatus,
            message.content,
            System.currentTimeMillis(),
            object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(p0: Message?) {
                    Log.e("dev","insertOutgoingMessage ${p0?.targetId} ${p0?.messageId} $sendStatus")
                    callback.invoke(p0 ?: message, true)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    Log.e("dev","insertOutgoingMessage error ${p0?.code} ${p0?.message}")
                    callback.invoke(message, false)
                }
            })
    }

    fun getHistory(toUid: String, lastMessageId: Int, callback: (MutableList<Message>?) -> Unit) {
        RongIMClient.getInstance()
            .getHistoryMessages(Conversation.ConversationType.PRIVATE, toUid, lastMessageId, 100,
                object : RongIMClient.ResultCallback<MutableList<Message>?>() {
                    override fun onSuccess(p0: MutableList<Message>?) {
                        EaseLogHelper.writerLog("getHistory ${p0?.lastOrNull()?.sentTime}",1)
                        callback.invoke(p0)
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                        EaseLogHelper.writerLog("getHistory say -> $p0",1)
                        callback.invoke(null)
                    }
                }
            )
    }

    fun getLastMessage(toUid: String, callback: (Message?) -> Unit) {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, toUid, 1,
                object : RongIMClient.ResultCallback<MutableList<Message>?>() {
                    override fun onSuccess(p0: MutableList<Message>?) {
                        callback.invoke(p0?.getOrNull(0))
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                        callback.invoke(null)
                    }

                })
    }

    fun updateMessageExtra(messageId: Int, extraContent: String, callback: () -> Unit) {
        RongIMClient.getInstance().setMessageExtra(messageId, extraContent, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(p0: Boolean?) {
                EaseLogHelper.writerLog("updateMessageExtra onSuccess", 1)
                callback.invoke()
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                EaseLogHelper.writerLog("updateMessageExtra error ${p0?.getMessage()}", 1)
                callback.invoke()
            }

        })
    }

    fun deleteMessage(messageIds: IntArray, callback: (Boolean) -> Unit) {
        RongIMClient.getInstance().deleteMessages(messageIds, object : RongIMClient.ResultCallback<Boolean?>() {
            override fun onSuccess(p0: Boolean?) {
                EaseLogHelper.writerLog("deleteMessage onSuccess",1)
                callback.invoke(true)
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                callback.invoke(false)
            }

        })
    }

    fun clearChatHistory(toUid: String, callback: (() -> Unit)?) {
        RongIMClient.getInstance().deleteMessages(
            Conversation.ConversationType.PRIVATE,
            toUid,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(isSuccess: Boolean) {
                    callback?.invoke() ?: let {
                        LiveDataBus.get().with("message_clear")
                            .postValue(MsgEvent("message_clear", MsgEvent.TYPE.MESSAGE))
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    callback?.invoke()
                }
            }
        )
    }

    fun addTagToConversation(uid: String, tagId: String, isSend: Boolean = false) {
        EaseLogHelper.writerLog("${if (isSend) "发送消息 " else "收到消息 "}$uid tagId $tagId", 1)
        getConversation(uid) { conversation ->
            addTagToChat(conversation, tagId)
        }
    }

    private fun addTagToChat(conversation: Conversation, tagId: String) {
        RongCoreClient.getInstance().addConversationsToTag(tagId,
            arrayListOf(ConversationIdentifier(
                conversation.conversationType,
                conversation.targetId
            )),
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    EaseLogHelper.writerLog("addTagToChat onSuccess -> ${conversation.targetId} $tagId",1)
                    LiveDataBus.get().with("message_receive").postValue(MsgEvent("message_receive", MsgEvent.TYPE.MESSAGE))
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("addTagToChat onError ${p0?.message}",1)
                }

            })
    }

    // 等待融云取到当前用户后再执行回调
    private fun fix26002(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            var isSuccess = false
            loop@ for (i in 0 .. 5) {
                delay(5000)
                RongIMClient.getInstance().getCurrentUserId() ?: continue@loop
                isSuccess = true
                break@loop
            }
            if (isSuccess) {
                callback.invoke()
            }
        }
    }

    private fun removeTagToChat(conversation: Conversation, tagId: String) {
        RongCoreClient.getInstance().removeConversationsFromTag(tagId,
            listOf(ConversationIdentifier(conversation.conversationType, conversation.targetId)),
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    EaseLogHelper.writerLog("removeTagToChat onSuccess ${conversation.targetId} $tagId",1)
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("removeTagToChat onError ${p0?.message}",1)
                }

            })
    }

    fun getTagByConversation(conversation: Conversation, callback: (List<String>?) -> Unit) {
        RongCoreClient.getInstance().getTagsFromConversation(
            ConversationIdentifier(
                conversation.conversationType,
                conversation.targetId
            ),
            object : IRongCoreCallback.ResultCallback<List<ConversationTagInfo>>() {
                override fun onSuccess(p0: List<ConversationTagInfo>?) {
                    val tags = p0?.map { it.tagInfo.tagId }
                    EaseLogHelper.writerLog("getTagByConversation tags $tags",1)
                    return callback.invoke(tags)
                }

                override fun onError(p0: IRongCoreEnum.CoreErrorCode?) {
                    EaseLogHelper.writerLog("getTagByConversation onError",1)
                    return callback.invoke(null)
                }

            })
    }

    fun getAllRemoteHistory(callback: (MutableList<Message>?) -> Unit) {
        val allMessages = mutableListOf<Message>()
        getRemoteHistory(0, object : (MutableList<Message>?) -> Unit{
            override fun invoke(p1: MutableList<Message>?) {
                allMessages.addAll(p1 ?: mutableListOf())
                callback.invoke(p1)
            }
        })
    }

    private fun getRemoteHistory(lastTime: Long, callback: (MutableList<Message>?) -> Unit) {
        val uid = PreferenceManager.getInstance().userId

        RongIMClient.getInstance().getRemoteHistoryMessages(
            Conversation.ConversationType.PRIVATE, uid.toString(), RemoteHistoryMsgOption(
            lastTime,
            RONG_REMOTE_MESSAGE_PAGE_SIZE,
            RemoteHistoryMsgOption.PullOrder.ASCEND,
            false
        ), object : RongIMClient.ResultCallback<MutableList<Message>>() {
            override fun onSuccess(p0: MutableList<Message>?) {
                if ((p0?.size ?: 0) < RONG_REMOTE_MESSAGE_PAGE_SIZE) {
                    callback.invoke(p0)
                } else {
                    callback.invoke(p0)
                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                EaseLogHelper.writerLog("getRemoteHistory error ${p0?.message}",1)
                callback.invoke(null)
            }

        })
    }

    fun sendMessage(
            rMessage: Message,
            callback: (Message, Boolean) -> Unit
    ) {
        IMCenter.getInstance().sendMessage(rMessage, "收到一条消息", null,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(p0: Message?) {
                    }

                    override fun onSuccess(p0: Message?) {
                        if (p0 != null) {
                            callback.invoke(p0, true)
                        }
                    }

                    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                        if (p0 != null) {
                            callback.invoke(p0, false)
                        }
                    }

                })
    }

    fun sendReadReceiptMessage(uid: String, sendTime: Long) {
        RongIMClient.getInstance()
            .sendReadReceiptMessage(Conversation.ConversationType.PRIVATE, uid, sendTime, object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message?) {
                }

                override fun onSuccess(message: Message?) {
                    Log.e("dev","sendReadReceiptMessage onSuccess")
                }

                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                    EaseLogHelper.writerLog("sendReadReceiptMessage ${errorCode?.message}",1)
                }

            })
    }

    fun setReadReceiptListener(callback: (Long, String) -> Unit) {
        RongIMClient.setReadReceiptListener(object : RongIMClient.ReadReceiptListener {
            override fun onReadReceiptReceived(message: Message?) {
                if (message != null) {
                    callback.invoke(message.sentTime, message.targetId)
                }
            }

            override fun onMessageReceiptRequest(p0: Conversation.ConversationType?, p1: String?, p2: String?) {
            }

            override fun onMessageReceiptResponse(p0: Conversation.ConversationType?, p1: String?, p2: String?, p3: HashMap<String, Long>?) {
            }

        })
    }

}
