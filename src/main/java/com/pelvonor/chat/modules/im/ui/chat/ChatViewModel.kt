/*
 * Keeps the state of a one-to-one chat screen, keyed by the peer id held in _uid, and mirrors the
 * loaded history in allMessageData. History arrives page by page: loadMore and syncMessages go
 * through getMessageList, which asks MessageRepository for a page, folds it into allMessageData
 * and posts that list to messages. Incoming RongCloud messages reach receivedMessage because the
 * instance registers itself as the chat event listener in init. They are turned into app messages
 * and pushed to newMessage. Send methods hand the peer id together with newMessage and
 * updateMessage to the repository, and chatInfo and coinInfo re-query whenever uid changes. Nearly
 * every action reads _uid.value, so uid must be set first; until then those calls do nothing.
 */
package com.pelvonor.chat.modules.im.ui.chat

import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.google.gson.Gson
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.model.GiftList
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.modules.im.repository.ChatListRepository
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.repository.UnreadRepository
import com.pelvonor.chat.modules.im.repository.UserRepository
import com.pelvonor.chat.modules.im.utils.AbsentLiveData
import com.pelvonor.chat.modules.im.utils.AppExecutors
import com.pelvonor.chat.modules.im.vo.ChatInfo
import com.pelvonor.chat.modules.im.vo.MessageAction
import com.pelvonor.chat.modules.im.vo.Resource
import com.pelvonor.chat.modules.im.vo.Status
import com.pelvonor.chat.modules.me.AddEmojiBean
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageCompat
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.IChatEvent
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.utils.AsyncTaskUtil
import io.rong.imlib.model.Message as RongCloudMessage
import org.json.JSONObject

/**
 * Acts as the IChatEvent listener for RongCloudHelper from construction until onDestroy passes
 * null back to it.
 */
class ChatViewModel : ViewModel(), IChatEvent {

    //网络请求接口类
    private val chatListRepository = ChatListRepository.getInstance()
    private val messageRepository = MessageRepository.getInstance()
    private val userRepository = UserRepository.getInstance()
    private val unreadRepository = UnreadRepository.getInstance()

    /**
     * Loaded messages with the oldest first, since older pages are inserted at index 0. This same
     * list instance is what gets posted to messages, so later mutations here show through to
     * whatever observers hold.
     */
    private var allMessageData = arrayListOf<Message>()
    /**
     * Next history page to request. It starts at 1, moves on only after a full page of 100
     * arrives, and delAllText sets it back to 1.
     */
    var page = 1
    /**
     * Once false, getMessageList stops issuing repository requests and only runs its callback.
     */
    private var hasMore = true

    init {
        RongCloudHelper.addChatEvent(this)
    }

    val messageAction: LiveData<MessageAction> = messageRepository.getMessageAction()
    /**
     * setMessage appends to tipList and sets the same list here again; it uses the value setter,
     * so it must run on the main thread.
     */
    private val tipMessageList = MutableLiveData<ArrayList<Message>>()
    private var tipList = arrayListOf<Message>()

    fun setMessage(message: Message) {
        tipList.add(message)
        tipMessageList.value = tipList
    }

    private val _uid = MutableLiveData<String>()
    /**
     * The setter writes only on a change, so setting the same id again does not re-trigger the
     * chatInfo and coinInfo switchMaps. The getter returns an empty string while no id is set.
     */
    var uid: String
        set(value) {
            if (_uid.value != value) {
                _uid.value = value
            }
        }
        get() = _uid.value ?: ""

    val heartStatusLiveData = MutableLiveData<JSONObject>()

    private var _draft = ""

    /**
     * Caches the fetched draft in _draft, which addDraft compares against.
     */
    fun getDraft(uid: String, callback: ((String) -> Unit)) {
        chatListRepository.getDraft(uid) {
            _draft = it
            callback(it)
        }
    }

    /**
     * Saves only when _chatInfo carries a non-empty uid and the text differs from the draft last
     * loaded by getDraft; _draft itself is not updated here.
     */
    fun addDraft(draft: String) {
        _chatInfo.run {
            if (this.uid.isNotEmpty() && _draft != draft) {
                chatListRepository.addDraft(this.uid, draft)
            }
        }
    }

    fun readChat() {
        _uid.value?.let {
            chatListRepository.readChat(it)
        }
    }

    fun getHeartStatus() {
        _uid.value?.let {
            chatListRepository.getHeartStatus(heartStatusLiveData, it)
        }
    }

    /**
     * Passes hasMore as isLoadMore, so while pages remain each result is prepended. If no uid is
     * set, loadFinish is never called.
     */
    fun loadMore(loadFinish: () -> Unit) {
        _uid.value?.let {
            getMessageList(it, hasMore) {
                loadFinish()
            }
        }
    }

    fun syncMessages(loadFinish: () -> Unit) {
        loadMore(loadFinish)
    }

    private fun getMessageList(
        uid: String,
        isLoadMore: Boolean = false,
        loadMoreCallback: (() -> Unit)? = null
    ) {
        // While hasMore is false this returns before the repository call, running loadMoreCallback
        // at once so callers waiting on it can stop a spinner once history is exhausted.
        if (!hasMore) {
            loadMoreCallback?.invoke()
            return
        }

        // Example: page 1 returns 100 items, so page becomes 2 and the next call asks for page 2;
        // if that returns 37, hasMore turns false and page stays 2.
        messageRepository.loadMessagesByUid(uid, page) { data ->
            // a page shorter than 100 means the history is exhausted
            if (data.size < 100) {
                hasMore = false
            } else {
                page++
            }

            // Prepending keeps the oldest-first order when an older page arrives; otherwise the
            // list is replaced wholesale.
            if (isLoadMore) {
                allMessageData.addAll(0, data)
            } else {
                allMessageData.clear()
                allMessageData.addAll(data)
            }
            // The callback is handed to AsyncTaskUtil.executeMainIntensiveTask rather than invoked
            // directly, and it is queued before the list is posted.
            AsyncTaskUtil.executeMainIntensiveTask {
                loadMoreCallback?.invoke()
            }

            // A page that arrives after the peer has changed still alters allMessageData but is
            // not posted. When _uid is unset, toString gives "null", which a real uid never
            // equals.
            if (uid == _uid.value.toString()) {
                messages.postValue(allMessageData)
            }
        }
    }

    /**
     * No sources are added to this mediator; it is only posted directly, by getMessageList,
     * delMoreMessage, replaceMessage and setReadState.
     */
    val messages = MediatorLiveData<List<Message>>()
    /**
     * Carries single messages for the screen to append: received ones from updateUI, the tip from
     * showVipTip, and whatever the repository send calls post.
     */
    val newMessage = MutableLiveData<Message>()
    val newMsgHintData: MutableLiveData<MessageCompat> = messageRepository.getNewMsgData()
    /**
     * Passed to each repository send call alongside newMessage.
     */
    val updateMessage = MutableLiveData<Pair<Message, Message?>>()

    /**
     * Takes the newest loaded message, looks up its RongCloud record and sends a read receipt up
     * to its sentTime, or 0 if the record is not found.
     */
    fun setListRead(uid: String) {
        if (allMessageData.isNotEmpty()) {
            val rongMessage = messageRepository.getRongMessage(allMessageData.last().sdk_id)
            setRead(uid, rongMessage?.sentTime ?: 0)
        }
    }

    /**
     * A level of "-1" skips everything, and a null level counts as "0". The tip is shown only at
     * level 0 when the preference allows it for this uid. A non-numeric level makes toInt throw.
     */
    fun showVipTip(uid: String, sdkId: Int) {
        if (myVipLevel.value != "-1") {
            if ((myVipLevel.value ?: "0").toInt() == 0
                && PreferenceManager.getInstance().getImShowVipTip(uid)
            ) {
                // Builds a TIP message, posts it, stores its JSON as the extra of the message
                // sdkId, and then records in preferences that the tip was handled for uid.
                val data = MessageData(data_type = DataType.TIP.value, isShowVipTip = true, item = null, custom = null, coin_log = null, gift_log = null)
                val message = Message(data = data)
                newMessage.postValue(message)
                RongCloudHelper.updateMessageExtra(sdkId, JSONUtil.toJSON(message) ?: "") {

                }
                PreferenceManager.getInstance().setImShowVipTip(uid)
            }
        }
    }

    /**
     * Duplicates are detected with Message equality; a new message is appended at the end without
     * posting messages.
     */
    fun addNewMessage(message: Message): Boolean {
        if (allMessageData.indexOf(message) >= 0) {
            return false
        }
        allMessageData.add(message)
        return true
    }

    //聊天信息
    var _chatInfo: ChatInfo = ChatInfo.create()
    /**
     * Re-queries on every uid change, and like any switchMap it only runs while observed. On
     * SUCCESS it stores the data in _chatInfo, refreshes the chat-list name and avatar, and pushes
     * fav, black and remark name into their private LiveData. The resource is passed on unchanged;
     * a null uid yields AbsentLiveData.
     */
    val chatInfo: LiveData<Resource<ChatInfo>> = _uid.switchMap { innerUid ->
        innerUid?.let {
            userRepository.getChatInfo(it).map { resource->
                when (resource.status) {
                    Status.SUCCESS -> {
                        val tmp = resource.data
                        tmp?.run {
                            _chatInfo = tmp
                            // For peer "0" the chat-list entry is left untouched.
                            if (innerUid != "0") {
                                var name = tmp.remark_name
                                // The remark name wins over the nickname: a remark of "" and a
                                // nickname "Ann" give "Ann", and a null nickname gives "".
                                if (name.isNullOrEmpty()) {
                                    name = tmp.nickname ?: ""
                                }
                                val avatar = tmp.avatar
                                updateNickNameAndAvatar(
                                    innerUid,
                                    name,
                                    avatar ?: ""
                                )
                            }
                        }
                        _fav.value = resource.data?.is_fav?.toInt()
                        _black.value = resource.data?.is_black
                        _remarkName.value = resource.data?.remark_name
                    }
                    else -> {

                    }
                }
                resource
            }
        } ?: AbsentLiveData.create()
    }

    /**
     * A separate query on the same uid changes; map { it } passes each resource through as is.
     */
    val coinInfo: LiveData<Resource<ChatInfo>> = _uid.switchMap { innerUid ->
        innerUid?.let { uid ->
            userRepository.getCoinInfo(uid).map { it }
        } ?: AbsentLiveData.create()
    }

    //备注名
    private val _remarkName = MutableLiveData<String>()
    /**
     * Exposes the same mutable instance, so callers can write the remark name directly.
     */
    val  remarkName :MutableLiveData<String> get() = _remarkName

    /**
     * Kept in step by chatInfo and the setters, read by getFav and getBlack, and handed with the
     * public fav and black to the repository's fav and black calls.
     */
    private val _fav = MutableLiveData<Int>()
    private val _black = MutableLiveData<Int>()
    var fav = MutableLiveData<Int>()
    var black = MutableLiveData<Int>()
    var bg = MutableLiveData<String>()
    var refreshMineEmoji = MutableLiveData<Boolean>()
    var tabMsgGuide = MutableLiveData<String>()
    /**
     * Starts from the level stored in preferences; getMyVipLevel refreshes it for Login.uid.
     */
    var myVipLevel = MutableLiveData<String>(PreferenceManager.getInstance().getUserVipLevel())


    fun fav() {
        _uid.value?.let {
            userRepository.fav(it, _fav, fav)
        }
    }

    /**
     * Passes _chatInfo as well, so the result depends on what chatInfo last stored there.
     */
    fun getBG() {
        _uid.value?.let {
            userRepository.fetchBGInfoFromNetwork(it, _chatInfo, bg)
        }
    }

    fun getTabMsgGuide() {
        userRepository.fetchTabMsgGuideFromNetwork(tabMsgGuide)
    }


    fun black() {
        _uid.value?.let {
            userRepository.black(it, _black, black)
        }
    }


    fun getMyVipLevel() {
        userRepository.fetchMyVipStateFromNetwork(Login.uid, myVipLevel)
    }

    fun sendText(text: String) {
        _uid.value?.let {
            messageRepository.sendText(it, newMessage, updateMessage, text)
        }
    }

    fun sendEmotion(emotion: EmotionList.Data.DataList) {
        _uid.value?.let {
            // The peer id is converted to Int here, so a non-numeric uid throws
            // NumberFormatException.
            messageRepository.sendEmotion(it.toInt(), newMessage, updateMessage, emotion)
        }
    }

    fun sendGifFace(gif_id: String, filename: String) {
        _uid.value?.let {
            messageRepository.sendGifFace(it, newMessage, updateMessage, gif_id, filename)
        }
    }

    fun sendAudio(path: String, duration: Long) {
        _uid.value?.let {
            messageRepository.sendAudio(it, newMessage, updateMessage, path, duration)
        }
    }

    fun sendPhoto(id: String, filename: String, width: Int, height: Int) {
        _uid.value?.let {
            messageRepository.sendPhoto(it, newMessage, updateMessage, id, filename, width, height)
        }
    }

    fun sendLocalPhoto(
        filename: String,
        width: Int,
        height: Int
    ) {
        _uid.value?.let {
            messageRepository.sendLocalPhoto(
                it,
                newMessage,
                updateMessage,
                filename,
                width,
                height
            )
        }
    }

    fun sendLocalVideo(
        filename: String,
        cover: String,
        length: String,
        width: Int,
        height: Int
    ) {
        _uid.value?.let {
            messageRepository.sendLocalVideo(
                it,
                newMessage,
                updateMessage,
                filename,
                cover,
                length,
                width,
                height
            )
        }
    }

    fun sendVideo(
        id: String,
        cover_filename: String,
        length: String,
        filename: String,
        width: Int,
        height: Int
    ) {
        _uid.value?.let {
            messageRepository.sendVideo(
                it,
                newMessage,
                updateMessage,
                id,
                cover_filename,
                length,
                filename,
                width,
                height
            )
        }
    }

    fun sendGift(gift: GiftList.GiftItem, sendType: Int) {
        _uid.value?.let {
            messageRepository.sendGift(it, newMessage, updateMessage, gift, sendType)
        }
    }

    fun demandGift(gift: GiftList.GiftItem) {
        _uid.value?.let {
            messageRepository.demandGift(it, newMessage, updateMessage, gift)
        }
    }

    fun sendTyping() {
        _uid.value?.let {
            messageRepository.sendTyping(it)
        }
    }

    /**
     * Resets paging and both local lists before the remote delete; messages is not re-posted here.
     */
    fun delAllText() {
        page = 1
        allMessageData.clear()
        messageRepository.cleanMessageList()
        _uid.value?.let {
            messageRepository.delAllText(it)
        }
    }

    fun cleanMessageList() {
        messageRepository.cleanMessageList()
    }

    fun delMessage(message: Message) {
        delMoreMessage(listOf(message))
    }

    /**
     * Matches by sdk_id and removes hits from the local list at once. Only the messages actually
     * found go to the repository, and messages is posted from its callback; if none match, nothing
     * happens.
     */
    fun delMoreMessage(message: List<Message>) {
        val realDel = arrayListOf<Message>()
        message.forEach { msg ->
            val del = allMessageData.firstOrNull {
                it.sdk_id == msg.sdk_id
            }
            del?.run {
                allMessageData.remove(this)

                realDel.add(this)
            }
        }

        if (realDel.isNotEmpty()) {
            messageRepository.delMessage(realDel) {
                messages.postValue(allMessageData)
            }
        }
    }

    /**
     * Prefers the RongCloud record cached by receivedMessage and falls back to the repository; the
     * list changes only when the recall yields a replacement.
     */
    fun recall(message: Message) {
        val rongMessage = getRongMessageById(message.sdk_id)

        RongCloudHelper.recallMessage(rongMessage) { newMessage ->
            if (newMessage != null) {
                replaceMessage(message, newMessage)
            }
        }
    }

    /**
     * Looks up by equality first, then by sdk_id. The stored extra is rewritten only when
     * isImServiceSend is on, and if neither lookup finds the message, nothing changes.
     */
    fun replaceMessage(oldMessage: Message, newMessage: Message) {
        var index = allMessageData.indexOf(oldMessage)

        if (index == -1) {
            index = allMessageData.indexOfFirst {
                it.sdk_id == oldMessage.sdk_id
            }
        }

        if (index >= 0) {
            if (PreferenceManager.getInstance().isImServiceSend()) {
                RongCloudHelper.updateMessageExtra(oldMessage.sdk_id,
                    JSONUtil.toJSON(newMessage) ?: "") {

                }
            }


            allMessageData[index] = newMessage
            messages.postValue(allMessageData)
        }

    }

    fun getFav(): Int {
        return _fav.value ?: 0
    }

    fun setFav(favValue: Int) {
        _fav.value = favValue
    }

    fun getBlack(): Int {
        return _black.value ?: 0
    }

    fun setBlack(blackValue: Int) {
        _black.value = blackValue
    }

    /**
     * Deletes the message, then resends its payload after 100 ms according to its type; types not
     * listed are only deleted. A missing field makes the !! throw inside the delayed task.
     */
    fun repeatMessage(message: Message) {
       delMessage(message)

        AppExecutors.mainThread().executeDelay(100L) {
            when (message.data?.data_type) {
                DataType.TEXT.value -> {
                    sendText(message.data?.content!!)
                }

                DataType.EMOTION.value -> {
                    sendEmotion(
                        EmotionList.Data.DataList(
                            message.data!!.filename,
                            "",
                            0,
                            message.data!!.content ?: ""
                        )
                    )
                }

                DataType.GIF_FACE.value -> {
                    sendGifFace(message.data?.gif_id!!, message.data?.filename!!)
                }

                DataType.PRIVATE_PHOTO.value -> {
                    sendPhoto(
                        message.data?.id!!,
                        message.data?.filename!!,
                        message.data?.width!!,
                        message.data?.height!!
                    )
                }

                DataType.PRIVATE_VIDEO.value -> {
                    sendVideo(
                        message.data?.id!!,
                        message.data?.cover_filename!!,
                        message.data?.length!!,
                        message.data?.filename!!,
                        message.data?.width!!,
                        message.data?.height!!
                    )
                }

                DataType.PICTURE.value -> {
                    sendLocalPhoto(
                        message.data?.filename!!,
                        message.data?.width!!,
                        message.data?.height!!
                    )
                }

                DataType.VIDEO.value -> {
                    sendLocalVideo(
                        message.data?.filename!!,
                        message.data?.cover!!,
                        message.data?.length!!,
                        message.data?.width!!,
                        message.data?.height!!
                    )
                }

                DataType.AUDIO.value -> {
                    sendAudio(message.data?.path!!, message.data?.duration!!.toLong())
                }

                DataType.GIFT.value -> {
                    // Gifts are resent with sendType 1.
                    sendGift(
                        GiftList.GiftItem(
                            message.data?.id!!,
                            message.data?.price!!.toInt(),
                            message.data?.name!!,
                            message.data?.filename!!,
                            message.data?.number!!.toInt(),
                            message.data?.prefix_text!!,
                            message.data?.prefix_text_to!!
                        ), 1
                    )
                }
            }
        }
    }

    fun cleanLiveDate() {
        messageRepository.clean()
    }

    /**
     * Must be called by the owner; it passes null to RongCloudHelper.addChatEvent, the counterpart
     * of the registration in init.
     */
    fun onDestroy() {
        messageRepository.onDestory()
        RongCloudHelper.addChatEvent(null)
    }

    fun readMessage(chat_text_id: String) {
        _uid.value?.let {
            messageRepository.readMessage(it, chat_text_id)
        }
    }

    /**
     * Null arguments become empty strings before reaching the repository.
     */
    internal fun updateNickNameAndAvatar(id: String?, name: String?, icon: String?) {
        chatListRepository.updateNickNameAndAvatar(id ?: "", name ?: "", icon ?: "")
    }

    fun addPhrase(text: String) {
        chatListRepository.addPhrase(text)
    }

    fun setPhraseGuideState(state: Int) {
        userRepository.setPhraseGuideState(state)
    }

    /**
     * The bean is serialised with Gson into the content field. If the service is unavailable, no
     * request is made. Any successful response posts true to refreshMineEmoji, whatever the body
     * holds, while errors are only logged.
     */
    fun addMineEmoji(filename: String?) {
        if (filename == null) {
            return
        }
        val bean = AddEmojiBean("", filename, filename)
        val addPictureGreeting =
            RetrofitManager.getService(BaituApiService::class.java)
                ?.addPictureGreeting(
                    mutableMapOf<String, Any>(
                        Pair("type", "expression"),
                        Pair("source", "msg"),
                        Pair("content", Gson().toJson(bean))
                    ) // 转换成String类型
                )
        if (addPictureGreeting != null) {
            RetrofitManager.performRequest(
                addPictureGreeting,
                object : NetSubscriber() {
                    override fun onNextEvent(t: Any?) {
                        val response = t as BaseResponse<*>?
                        refreshMineEmoji.postValue(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.e("TAG", "addPictureNet: ${e.message}")
                    }
                },
                true,
                null,
                lifecycleEvent = Lifecycle.Event.ON_DESTROY
            )
        }
    }

    /**
     * Unlike replaceMessage it searches from the end with lastIndexOf and neither posts messages
     * nor touches the stored extra.
     */
    fun updateMessage(oldMessage: Message, newMessage: Message) {
        var index = allMessageData.lastIndexOf(oldMessage)
        if (index == -1) {
            index = allMessageData.indexOfFirst {
                it.sdk_id == oldMessage.sdk_id
            }
        }
        if (index >= 0) {
            allMessageData[index] = newMessage
        }
    }

    // messageState 0 marks the message as failed
    private fun updateUI(rongMessage: RongCloudMessage, messageState: Int = 1) {
        // Converts the RongCloud message to the app Message before it is pushed.
        val message = messageRepository.getMessageByRong(rongMessage)
        if (messageState == 0) {
            message.state = MessageState.FAILURE.ordinal
        }

        // Two messages received in one pass of the main looper would leave only the second in a
        // postValue; on the main thread the value is set at once.
        if (Looper.myLooper() == Looper.getMainLooper()) newMessage.value = message else newMessage.postValue(message)
    }

    /**
     * Grows by one for each accepted incoming message and is searched by getRongMessageById before
     * the repository.
     */
    private val localRongMessageCatch = arrayListOf<RongCloudMessage>()

    private fun getRongMessageById(sdkId: Int):RongCloudMessage? {
        return localRongMessageCatch.firstOrNull { it.messageId == sdkId } ?: messageRepository.getRongMessage(sdkId)
    }

    /**
     * An accepted message is pushed to newMessage, acknowledged with a read receipt for its
     * targetId and sentTime, and cached for later recall.
     */
    override fun receivedMessage(message: RongCloudMessage) {
        val targetId = _uid.value
        // Accepts messages in the conversation with the open peer: those targeting the peer, or
        // sent by the peer to the signed-in user.
        if (targetId != null && (targetId == message.targetId
            || (targetId == message.senderUserId
            && Login.uid == message.targetId))
        ) {
            updateUI(message)

            setRead(message.targetId, message.sentTime)

            localRongMessageCatch.add(message)
        }
    }

    /**
     * Sends a receipt only when _chatInfo.getAppVersion() is at least 235; 234, for example, sends
     * nothing.
     */
    private fun setRead(targetId: String, allMessageDatum: Long) {
        if (_chatInfo.getAppVersion() >= 235) {
            RongCloudHelper.sendReadReceiptMessage(targetId, allMessageDatum)
        }
    }

    /**
     * Marks every message carrying that sdk_id as READ and posts once if at least one changed.
     */
    fun setReadState(sdkId: Int) {
        var isChanged = false
        allMessageData.forEach {
            if (it.sdk_id == sdkId) {
                it.state = MessageState.READ.ordinal
                isChanged = true
            }
        }

        if (isChanged) {
            messages.postValue(allMessageData)
        }
    }

    /**
     * Writes into _remarkName, which remarkName exposes.
     */
    fun refreshUserInfo() {
        _uid.value?.let {
            userRepository.getRemarkName(it, _remarkName)
        }
    }
}
