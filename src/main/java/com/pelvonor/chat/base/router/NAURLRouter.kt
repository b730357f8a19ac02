/*
 * Turns a URL string into in-app navigation. routeUrl parses it, and for a scheme listed in
 * Scheme.schemes it joins host and path into one key. It matches that key against the Path
 * constants and opens the screen, MainActivity tab, call or room that branch names, reading extra
 * values from query parameters. http and https addresses open in MyWebActivity as they are. Plain
 * screens go through startActivity, tabs through startMainActivityTab, and web and recharge routes
 * through their own helpers, each building an Intent from the passed context; an empty string,
 * another scheme or an unknown key does nothing.
 */
package com.pelvonor.chat.base.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.pelvonor.chat.customview.webview.MyWebActivity
import com.pelvonor.chat.modules.chat.chatupword.ChatUpWordsHouseActivity
import com.pelvonor.chat.modules.drift_bottle.BottleActivity
import com.pelvonor.chat.modules.drift_bottle.MyBottleActivity
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2
import com.pelvonor.chat.modules.fav.FansActivity
import com.pelvonor.chat.modules.fav.FavActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.homepage.VoiceSignActivity
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.index.dating.MatchActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.AuthNameActivity
import com.pelvonor.chat.modules.me.RealAuthActivity
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.modules.me.SettingActivity
import com.pelvonor.chat.modules.me.VisitorActivity
import com.pelvonor.chat.modules.me.editinformationfriendship.EditInformationFriendShipActivity
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.utils.OtherUtils

object NAURLRouter {
    /**
     * Passed to joinRoom when a live stream is started from a route.
     */
    const val TAG = "NAURLRouter"

    /**
     * Returns Unit whether or not anything opened, so callers cannot tell a routed URL from an
     * ignored one.
     */
    fun routeUrl(context: Context, url: String) {
        if ("" == url) {
            return
        }
        val uri = Uri.parse(url)
        if (uri == null) {
            return
        }
        val scheme = uri.getScheme()
        val host = uri.getHost()
        val path = uri.getPath()
        // Custom schemes must appear in Scheme.schemes exactly as parsed; only the http and https
        // check below ignores case.
        if (Scheme.schemes.contains(scheme)) {
            if (TextUtils.isEmpty(host + path)) {
                return
            }
            when (uri.getHost() + uri.getPath()) {
                Path.PATH_MOMENT -> {
                    val bundle = Bundle()
                    bundle.putString("id", uri.getQueryParameter("id"))
                    startActivity(context, DynamicDetailActivity2::class.java, bundle)
                }
                Path.PATH_MOMENT_PUBLISH -> {
                    startActivity(context, DynamicAddActivity::class.java)
                }
                Path.PATH_MOMENT_LIST -> {
                    // The optional type query becomes topTab; when it is absent, null is stored
                    // instead of the default empty string.
                    startMainActivityTab(context, "index_dynamic", uri.getQueryParameter("type"))
                }
                Path.PATH_MINE -> {
                    startMainActivityTab(context, "index_me")
                }
                Path.PATH_BOTTLE -> {
                    BottleActivity.Companion.toBottle(context)
                }
                Path.ADD_CHAT_WORDS -> {
                    ChatUpWordsHouseActivity.Companion.start(context)
                }
                Path.EDIT_FRIEND_SHIP -> {
                    EditInformationFriendShipActivity.Companion.start(context, true)
                }
                Path.PATH_VOICE_SIGN -> {
                    VoiceSignActivity.Companion.toVoiceSign(context)
                }
                Path.PATH_BOTTLE_LIST -> {
                    startActivity(context, MyBottleActivity::class.java)
                }
                Path.PATH_LIVE_LIST -> {
                    startMainActivityTab(context, "index_live", uri.getQueryParameter("type"))
                }
                Path.PATH_VOICE_LIST -> {
                    startMainActivityTab(context, "index_live")
                }
                Path.PATH_NEAR_LIST -> {
                    startMainActivityTab(context, "index_city")
                }
                Path.PATH_CHAT_LIST -> {
                    startMainActivityTab(context, "msg_list")
                }
                Path.PATH_AUTH_REAL -> {
                    AuthNameActivity.Companion.startActivity(context, true, false, false)
                }
                Path.PATH_FACE_AUTH -> {
                    // A missing token ends routing. RealAuthActivity opens only when the context
                    // is MyWebActivity, with request code 104, so its result returns to that
                    // activity; from any other context this route does nothing.
                    val token = uri.getQueryParameter("token") ?: return
                    if (context is MyWebActivity) {
                        context.startActivityForResult(Intent(context, RealAuthActivity::class.java).putExtra("token", token), 104)
                    }
                }
                Path.PATH_USER_EDIT -> {
                    startActivity(context, EditProfileActivity::class.java)
                }
                Path.PATH_SEARCH -> {
                    startActivity(context, SearchActivity::class.java)
                }
                Path.PATH_DATING_LUCK -> {
                    startActivity(context, MatchActivity::class.java)
                }
                Path.PATH_DATING_START -> {
                    AVChatNewActivity.start(context)
                }
                Path.PATH_CHAT_TEXT -> {
                    // Routing stops quietly if to_uid is absent.
                    val uid = uri.getQueryParameter("to_uid") ?: return
                    ChatActivity.Companion.toChat(context, uid)
                }
                Path.PATH_DATING_SETCOVER -> {
                    // 无操作
                }
                Path.PATH_CHAT_VIDEO -> {
                    val uid = uri.getQueryParameter("to_uid") ?: return
                    // to_uid must be a decimal integer; for a value like "abc" toInt throws
                    // NumberFormatException instead of the route doing nothing.
                    AVChatManager.call(context, uid.toInt())
                }
                Path.PATH_FANS_LIST -> {
                    startActivity(context, FansActivity::class.java)
                }
                Path.PATH_VISITOR_LIST -> {
                    startActivity(context, VisitorActivity::class.java)
                }
                Path.PATH_FOCUS_LIST -> {
                    startActivity(context, FavActivity::class.java)
                }
                Path.PATH_PAY -> {
                    recharge(context)
                }
                Path.PATH_SETTING -> {
                    startActivity(context, SettingActivity::class.java)
                }
                Path.PATH_LIVE_ROOM -> {
                    val uri1 = uri.getQueryParameter("id")
                    if (uri1 != null) {
                        // scanForActivity walks the context up to its Activity; the cast allows
                        // null, and the room opens only when an id query is present.
                        RoomController.getInstance().startLiveRoom(OtherUtils.scanForActivity(context) as Activity?, uri1)
                    }
                }
                Path.PATH_LIVE_START -> {
                    // The room is joined only inside the permission callback, so nothing starts
                    // until checkPushPermissions invokes it; here the cast to Activity is
                    // non-null.
                    RoomController.checkPushPermissions(context) {
                        val targetActivity = OtherUtils.scanForActivity(context) as Activity
                        RoomController.getInstance().joinRoom(targetActivity, false, true, TAG, null, null)
                    }
                }
                Path.PATH_USER_DETAIL -> {
                    val userId = uri.getQueryParameter("id") ?: return
                    // A missing id ends routing; a non-numeric id throws from toInt.
                    HomepageActivity.toHomepage(context, userId.toInt())
                }
                Path.PATH_VOICE_ROOM -> {
                    // Unlike the live room, a missing id is passed on as null rather than ending
                    // the route.
                    RoomController.getInstance().startRoom(context, uri.getQueryParameter("id"), "voice", false)
                }
                Path.PATH_APP_WEBVIEW -> {
                    toWebView(context, uri)
                }
            }
        } else if ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)) {
            // A web address is the page itself (toWebView reads the page from a route's url query).
            MyWebActivity.toWebView(context, "", url, null, true)
        }
    }

    /**
     * Opens MainActivity with tab and topTab extras; callers pass tab names such as "index_me" or
     * "msg_list", and topTab stays an empty string unless given.
     */
    private fun startMainActivityTab(context: Context, tab: String = "", topTab: String? = "") {
        val bundle = Bundle()
        bundle.putString("tab", tab)
        bundle.putString("topTab", topTab)
        startActivity(context, MainActivity::class.java, bundle)
    }

    /**
     * Public so other code can open a screen with optional extras; a null bundle adds none.
     */
    fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clazz)
        bundle?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun toWebView(context: Context, uri: Uri) {
        val url = uri.getQueryParameter("url")
        val title = uri.getQueryParameter("title")
        MyWebActivity.toWebView(context, title ?: "", url ?: "", null, true)
    }

    /**
     * Opens RechargeActivity with isVisibleGoldCoinDetail set and from set to CreateInType.MAIN's
     * value, whatever screen the route came from.
     */
    private fun recharge(context: Context) {
        val bundle = Bundle()
        bundle.putBoolean("isVisibleGoldCoinDetail", true)
        val from = CreateInType.MAIN.value
        bundle.putString("from", from)
        startActivity(context, RechargeActivity::class.java, bundle)
    }
}
