/*
 * Holds the application context and copies the signed-in user's profile from PreferenceManager
 * into the Login model used by IM code.
 */
package com.pelvonor.chat.modules.im

import android.content.Context

import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.modules.im.model.Login

/**
 * IM信息类
 */
object IMManager {
    /**
     * Must be set through init before use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun updateUserInfo() {
        setUid(PreferenceManager.getInstance().userId.toString())
        setNickname(PreferenceManager.getInstance().userNickName)
        setAvatar(PreferenceManager.getInstance().userAvatar)
        setVip(PreferenceManager.getInstance().userVipLevel)
    }

    fun setUid(uid: String) {
        Login.uid = uid
    }

    /**
     * A null nickname or avatar is stored as an empty string, so Login never holds null for
     * either.
     */
    fun setNickname(nickname: String?) {
        Login.nickname = nickname ?: ""
    }

    fun setAvatar(avatar: String?) {
        Login.avatar = avatar ?: ""
    }

    fun setVip(vipLevel: String) {
        Login.vip = vipLevel
    }
}
