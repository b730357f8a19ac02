/*
 * Routes each incoming chat message to either an in-app banner or a system notification, depending
 * on whether the app is in the foreground. The single instance subscribes to the repository's
 * push-message stream when it is built. Each message passes the chat-push preference check, then
 * is shown through PushNoticeView with sound or vibration, or built into a NotificationCompat
 * notification. That notification is posted only after its RemoteViews layout has been filled,
 * possibly asynchronously through image loading. Channels are keyed by the vibration and voice
 * preference pair, and the shared pushId counter supplies notification ids to posting and
 * cancelling alike.
 */
package com.pelvonor.chat.modules.im.utils

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Html
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.LockPushActivity
import com.pelvonor.chat.modules.chat.SystemMessagesActivity
import com.pelvonor.chat.modules.chat.SystemMessagesSubActivity
import com.pelvonor.chat.modules.chatroom.helper.giftEffect.MusicManager
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.utils.ApiUtils
import java.util.Arrays

/**
 * The private constructor restricts creation to the companion's eager instance, so only one
 * observer of the push stream is registered.
 */
class PushUtil private constructor() {

    /**
     * Holds the id of the most recently posted chat notification. pushSystemNotice and reset read
     * it without advancing it, so they act on that same id.
     */
    private var pushId = 1

    init {
        // observeForever has no lifecycle owner, so this subscription stays active for as long as
        // the singleton lives and is never removed here.
        MessageRepository.getInstance().getPushMessage().observeForever { message ->
            pushMessage(message)
        }
    }

    private fun pushMessage(message: Message) {
        val chatPushNotice = PreferenceManager.getInstance().chatPushNotice
        // Only the value 1 enables pushes; any other stored value drops the message silently.
        if (chatPushNotice != 1) {
            return
        }
        // Foreground messages get an in-app banner, and background ones get a system notification.
        if (MyApplication.isAppOnForeground) {
            val isNotification = isNotification(message)
            // Visitor, follow and live-start notifications produce nothing while the app is
            // visible.
            if (isNotification) {
                return
            }
            // The banner needs a showing activity as its host; with none, the message is dropped
            // with no sound or vibration.
            val context = ActivityList.currentShowingActivity ?: return
            val summary = MessageSummary.getSummary(message.data)
            val nickName = getNickName(message)
            val s = if (isNotification) {
                message.data?.avatar
            } else {
                message.avatar
            }
            // The trailing lambda is the banner's click action.
            PushNoticeView.getInstance().show(context, nickName, s, summary) {
                val dataType = message.data?.data_type
                val isNoticeType = dataType == DataType.NOTIFICATION_VISITOR.value
                        || dataType == DataType.NOTIFICATION_FOLLOW.value
                        || dataType == DataType.NOTIFICATION_START_LIVE.value
                if (isNoticeType) {
                    NAURLRouter.routeUrl(context, message.data?.notification_action ?: "")
                } else {
                    ChatActivity.toChat(context, message.uid, message.nickname, message.avatar)
                }
            }
            // Sound wins over vibration: vibration runs only when the voice setting is off, so at
            // most one of the two fires.
            if (PreferenceManager.getInstance().settingVoiceNotice) {
                MusicManager.getInstance().startLocalMusic(context, "msg", R.raw.msg, 0)
            }
            if (PreferenceManager.getInstance().settingVibrationNotice && !PreferenceManager.getInstance().settingVoiceNotice) {
                OtherUtil.vibrator()
            }
        } else {
            showNotification(message)
        }
    }

    private fun showNotification(message: Message) {
        val settingVibrationNotice = PreferenceManager.getInstance().settingVibrationNotice
        val settingVoiceNotice = PreferenceManager.getInstance().settingVoiceNotice
        // With vibration on and voice off, for example, the id becomes the package name followed
        // by "vibration_no_voice".
        val channelId = createChannelId(settingVibrationNotice, settingVoiceNotice)
        val mNotificationManager = MyApplication.applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        createNotificationChannel(mNotificationManager, channelId, settingVibrationNotice, settingVoiceNotice)
        val isNotification = isNotification(message)
        val s = if (isNotification) {
            message.data?.avatar
        } else {
            message.avatar
        }
        // Because the request code is 0 and the flag is FLAG_UPDATE_CURRENT, every chat
        // notification shares one PendingIntent to MainActivity. Each new message therefore
        // replaces the extras seen by earlier notifications still on screen.
        val intent = PendingIntent.getActivity(
            MyApplication.applicationContext,
            0,
            Intent(MyApplication.applicationContext, MainActivity::class.java)
                .putExtra("type", message.data?.data_type ?: "")
                .putExtra("identify", message.uid)
                .putExtra("avatar", s ?: "")
                .putExtra("notification_action", message.data?.notification_action)
                .putExtra("nickname", message.nickname), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // This writes into the shared message data before the summary is computed, so the summary
        // can use the recipient's nickname.
        message.data?.name = message.to_nickname
        val summary = MessageSummary.getSummary(message.data)
        // setSound and setDefaults only matter before Android O; from O onward the channel's
        // settings govern sound, vibration and lights.
        val mBuilder = NotificationCompat
            .Builder(MyApplication.applicationContext, channelId)
            .setContentTitle(message.nickname)
            .setContentText(summary)
            .setContentIntent(intent)
            .setTicker("${message.nickname}:$summary")
            .setWhen(System.currentTimeMillis())
            .setSound(if (PreferenceManager.getInstance().settingVoiceNotice) Uri.parse(MSG_SOUND_URI) else Uri.EMPTY)
            .setDefaults(if (PreferenceManager.getInstance().settingVibrationNotice && !PreferenceManager.getInstance().settingVoiceNotice) Notification.DEFAULT_VIBRATE else Notification.DEFAULT_LIGHTS)
            .setSmallIcon(R.mipmap.ic_logo)
        // Posting is deferred until the layout callback runs, because the avatar or live image may
        // load asynchronously.
        getCustomLayout(message, mBuilder) {
            showNotify(mNotificationManager, message, mBuilder)
        }
    }

    private fun showNotify(mNotificationManager: NotificationManager?, message: Message, mBuilder: NotificationCompat.Builder) {
        val notification: Notification = mBuilder.build()
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // Notification ids cycle from 1 to 10
        if (pushId % 10 == 0) {
            pushId = 1
        } else {
            pushId += 1
        }
        mNotificationManager?.notify(pushId, notification)
        // When the screen is locked, LockPushActivity is launched in addition to the notification
        // so the message is visible over the keyguard.
        val service = MyApplication.applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        if (service != null && service.isKeyguardLocked) {
            val mIntent = Intent(MyApplication.applicationContext, LockPushActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The unread count arrives in a callback and defaults to 1 when RongCloudHelper
            // reports null.
            RongCloudHelper.getConversationUnread(message.uid) { t ->
                mIntent.putExtra("count", t ?: 1)
                mIntent.putExtra("uid", message.uid)
                MyApplication.applicationContext.startActivity(mIntent)
            }
        }
    }

    /**
     * Live-start messages use the live layout and every other type uses the common layout. Both
     * set the collapsed and heads-up views to the same RemoteViews, then run the post callback.
     */
    private fun getCustomLayout(message: Message, mBuilder: NotificationCompat.Builder, runner: () -> Unit) {
        val nickName = getNickName(message)
        if (message.data?.data_type == DataType.NOTIFICATION_START_LIVE.value) {
            getNotificationLiveLayout(message) { nLayout ->
                mBuilder.setCustomContentView(nLayout)
                mBuilder.setCustomHeadsUpContentView(nLayout)
                mBuilder.setContentTitle(nickName)
                runner()
            }
        } else {
            getNotificationLayout(message) { nLayout ->
                mBuilder.setCustomContentView(nLayout)
                mBuilder.setCustomHeadsUpContentView(nLayout)
                mBuilder.setContentTitle(getNickName(message))
                runner()
            }
        }
    }

    /**
     * The avatar comes from the payload for notification types and from the sender otherwise. A
     * blank avatar or a failed load falls back to the app logo, and the callback runs exactly once
     * on each of these paths.
     */
    private fun getNotificationLayout(message: Message, runner: (RemoteViews) -> Unit) {
        val summary = MessageSummary.getSummary(message.data)
        val isNotification = isNotification(message)
        val s: String? = if (isNotification) {
            message.data?.avatar
        } else {
            message.avatar
        }
        val views = RemoteViews(MyApplication.applicationContext.packageName, R.layout.notification_common)
        views.setTextViewText(R.id.tvTitle, getNickName(message))
        views.setTextViewText(R.id.tvContent, summary)
        views.setTextViewText(R.id.tvAppName, MyApplication.getInstance().getString(R.string.app_name))
        try {
            // A null or blank URL skips the network load entirely.
            if (s == null || s.isBlank()) {
                views.setImageViewResource(R.id.ivIcon, R.mipmap.ic_logo)
                runner(views)
                return
            }
            ImageLoader.loadImage(MyApplication.applicationContext, s) {
                if (it != null) {
                    views.setImageViewBitmap(R.id.ivIcon, ImageUtil.toRoundBitmap(it))
                    runner(views)
                } else {
                    views.setImageViewResource(R.id.ivIcon, R.mipmap.ic_logo)
                    runner(views)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runner(views)
        }
    }

    /**
     * The live layout shows big_img in ivUserLogo without rounding. When there is no image or it
     * fails to load, the callback still runs with only the text set.
     */
    private fun getNotificationLiveLayout(message: Message, runner: (RemoteViews) -> Unit) {
        val summary = MessageSummary.getSummary(message.data)
        val views = RemoteViews(MyApplication.applicationContext.packageName, R.layout.notification_live)
        views.setTextViewText(R.id.tvTitle, getNickName(message))
        views.setTextViewText(R.id.tvContent, summary)
        views.setTextViewText(R.id.tvAppName, MyApplication.getInstance().getString(R.string.app_name))
        try {
            if (message.data?.big_img.isNullOrEmpty()) {
                runner(views)
            } else {
                // The non-null assertion is covered by the isNullOrEmpty check above.
                ImageLoader.loadImage(MyApplication.applicationContext, message.data?.big_img!!) {
                    if (it != null) {
                        views.setImageViewBitmap(R.id.ivUserLogo, it)
                        runner(views)
                    } else {
                        runner(views)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runner(views)
        }
    }

    private fun getNotificationBigLayout(message: Message, runner: (RemoteViews) -> Unit) {
        val summary = MessageSummary.getSummary(message.data)
        val views = RemoteViews(MyApplication.applicationContext.packageName, R.layout.notification_big)
        views.setTextViewText(R.id.tvTitle, getNickName(message))
        views.setTextViewText(R.id.tvContent, summary)
        try {
            ImageLoader.loadImage(MyApplication.applicationContext, ApiUtils.getAssetHost() + message.avatar) {
                if (it != null) {
                    views.setImageViewBitmap(R.id.ivIcon, ImageUtil.toRoundBitmap(it))
                    if (message.data?.under_img.isNullOrBlank()) {
                        runner(views)
                    } else {
                        ImageLoader.loadImage(MyApplication.applicationContext, message.data?.under_img.toString()) { bitmap ->
                            if (bitmap != null) {
                                views.setImageViewBitmap(R.id.ivBigBg, bitmap)
                                runner(views)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runner(views)
        }
    }

    /**
     * Exactly three data types count as notifications: visitor, follow and live-start; all others
     * are treated as chat.
     */
    private fun isNotification(message: Message): Boolean {
        val type = message.data?.data_type
        return type == DataType.NOTIFICATION_VISITOR.value
            || type == DataType.NOTIFICATION_FOLLOW.value
            || type == DataType.NOTIFICATION_START_LIVE.value
    }

    /**
     * Notification types show the payload title, and chat messages show the sender's nickname.
     */
    internal fun getNickName(message: Message): String? {
        return if (isNotification(message)) {
            message.data?.title
        } else {
            message.nickname
        }
    }

    private fun summaryAddAtMe(data: MessageData, summary: CharSequence): CharSequence {
        var tempSummary = summary
        val atUid = data.at_uid
        if (atUid != null) {
            val split = atUid.split(",").toTypedArray()
            if (Arrays.asList(*split).contains("all") || Arrays.asList(*split).contains(PreferenceManager.getInstance().userId.toString())) {
                val temp = "[有人@我]"
                val tempColorText = MessageSummary.getChangeColorText(temp + summary, temp, Color.parseColor("#FF4D81"))
                tempSummary = tempColorText
            }
        }
        return tempSummary
    }

    /**
     * Posts a system notice directly, with no foreground check and no banner.
     */
    fun pushSystemNotice(systemNotice: SystemNotice) {
        val title = systemNotice.nickname + systemNotice.title
        val message = systemNotice.message
        val topActivity = MyApplication.getInstance().topActivityStance
        // Nothing is posted while either system-messages screen is on top, since the user is
        // already viewing those notices.
        if (topActivity is SystemMessagesActivity) {
            return
        }
        if (topActivity is SystemMessagesSubActivity) {
            return
        }
        val settingVibrationNotice = PreferenceManager.getInstance().settingVibrationNotice
        val settingVoiceNotice = PreferenceManager.getInstance().settingVoiceNotice
        // This reuses the same preference-keyed channel as chat notifications.
        val channelId = createChannelId(settingVibrationNotice, settingVoiceNotice)
        val mNotificationManager = MyApplication.applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        createNotificationChannel(mNotificationManager, channelId, settingVibrationNotice, settingVoiceNotice)
        val j = Intent(MyApplication.applicationContext, SystemMessagesSubActivity::class.java)
        j.putExtra("type", systemNotice.type)
        j.putExtra("type_name", systemNotice.type_name)
        // The target is SystemMessagesSubActivity, so this PendingIntent is distinct from the
        // MainActivity one used for chat. Later system notices still overwrite its type extras.
        val intent = PendingIntent.getActivity(MyApplication.applicationContext, 0, j, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Message and ticker text are parsed as HTML before display.
        val mBuilder = NotificationCompat
            .Builder(MyApplication.applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(Html.fromHtml(message))
            .setContentIntent(intent)
            .setTicker(Html.fromHtml(title + ":" + message))
            .setWhen(System.currentTimeMillis())
            .setSound(if (PreferenceManager.getInstance().settingVoiceNotice) Uri.parse(MSG_SOUND_URI) else Uri.EMPTY)
            .setDefaults(if (PreferenceManager.getInstance().settingVibrationNotice) Notification.DEFAULT_VIBRATE else Notification.DEFAULT_LIGHTS)
            .setSmallIcon(R.mipmap.ic_logo).build()
        mBuilder.flags = mBuilder.flags or Notification.FLAG_AUTO_CANCEL
        // pushId is not advanced, so this notice takes the id of the most recent chat notification
        // and replaces it.
        mNotificationManager?.notify(pushId, mBuilder)
    }

    /**
     * Cancels only the notification with the current pushId, not all ten possible ids.
     */
    fun reset() {
        val mNotificationManager = MyApplication.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
        (mNotificationManager as NotificationManager?)?.cancel(pushId)
    }

    /**
     * Maps the two flags to one of four channel ids, each prefixed with the package name.
     */
    private fun createChannelId(vibration: Boolean, voice: Boolean): String {
        val packageName = MyApplication.applicationContext.packageName
        return if (vibration) {
            if (voice) {
                "${packageName}vibration_voice"
            } else {
                "${packageName}vibration_no_voice"
            }
        } else {
            if (voice) {
                "${packageName}no_vibration_voice"
            } else {
                "${packageName}no_vibration_no_voice"
            }
        }
    }

    private fun createNotificationChannel(
        mNotificationManager: NotificationManager?,
        channelId: String,
        vibration: Boolean,
        voice: Boolean
    ) {
        // Before Android O there are no channels, and the builder's sound and defaults apply
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                MyApplication.getInstance().getString(R.string.notice), NotificationManager.IMPORTANCE_HIGH)
            if (vibration) {
                channel.enableVibration(true)
                // Lights are enabled only when vibration is off, which mirrors the builder falling
                // back to DEFAULT_LIGHTS.
                channel.enableLights(false)
                if (voice) {
                    // The new channel's own default audio attributes are reused along with the
                    // bundled message sound.
                    channel.setSound(Uri.parse(MSG_SOUND_URI), channel.audioAttributes)
                } else {
                    // Passing null removes the sound, so the channel is silent.
                    channel.setSound(null, null)
                }
            } else {
                channel.enableVibration(false)
                channel.enableLights(true)
                if (voice) {
                    channel.setSound(Uri.parse(MSG_SOUND_URI), channel.audioAttributes)
                } else {
                    channel.setSound(null, null)
                }
            }
            // Creating a channel whose id already exists does not change its sound or vibration
            // settings.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Plain holder for system-notice fields. The displayed title is nickname followed by title,
     * and type and type_name are forwarded to SystemMessagesSubActivity.
     */
    class SystemNotice {
        var title: String? = null
        var message: String? = null
        var type_name: String? = null
        var type: String? = null
        var nickname: String? = null
    }

    companion object {
        private val TAG = PushUtil::class.java.simpleName
        /**
         * Points at the bundled raw msg resource, the same sound the foreground path plays through
         * R.raw.msg. It requires the application context to be available when the companion is
         * initialised.
         */
        private val MSG_SOUND_URI = "android.resource://${MyApplication.applicationContext.packageName}/raw/msg"

        @JvmStatic
        val instance = PushUtil()
    }
}
