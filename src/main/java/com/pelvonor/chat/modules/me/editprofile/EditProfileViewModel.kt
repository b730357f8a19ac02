/*
 * Holds the editable profile fields as LiveData and keeps them in step with the server. loadData
 * fetches the whole profile and posts every field. Each write method, userUpdate, userSet and
 * updateAvatars, sends a "user/update" or "avatar/set" request and calls loadData again on
 * success, so observers end up with the server's values. Every request passes this class's name as
 * its second argument.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.model.Photo
import com.pelvonor.chat.model.Tag
import com.pelvonor.chat.model.VoiceSign
import com.pelvonor.chat.modules.im.IMManager
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.util.JSONUtil

class EditProfileViewModel : ViewModel() {

    /**
     * 头像列表
     */
    val avatar_list = MutableLiveData<ArrayList<Photo>>()

    /**
     * 房间背景图
     */
    val room_background = MutableLiveData<String>()

    /**
     * 昵称
     */
    val nickname = MutableLiveData<String>()

    /**
     * 性别
     */
    val gender = MutableLiveData<Int>()

    /**
     * 生日
     */
    val birthdayPair = MutableLiveData<Pair<Int, Int>>()

    /**
     * 身高
     */
    val detail_height = MutableLiveData<String>()

    /**
     * 体重
     */
    val detail_weight = MutableLiveData<String>()

    /**
     * 理想型
     */
    val detail_mate = MutableLiveData<String>()

    /**
     * 年收入
     */
    val yearIncome = MutableLiveData<String>()

    /**
     * 标签
     */
    val tag_list = MutableLiveData<ArrayList<Tag>>()

    /**
     * 工作
     */
    val job = MutableLiveData<String>()

    /**
     * 省份、市
     */
    val provinceCityPair = MutableLiveData<Pair<String, String>>()

    /**
     * 个签
     */
    val sign = MutableLiveData<String>()

    /**
     * 声音
     */
    val voiceIntro = MutableLiveData<VoiceSign>()

    val myTagList = MutableLiveData<List<MyTagBean>>()

    /**
     * This is a plain field, not LiveData. It stays null until the first successful loadData, and
     * observers are not told when it changes.
     */
    var yearIncomeList: ArrayList<String>? = null

    fun loadData() {
        Requester.post("user/edit-data", EditProfileViewModel::class.java.name).start(
            EditProfileData::class.java
        ) {
            // On any error the callback does nothing, so all fields keep their previous values.
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {

                val data = it.parsedData.data

                // Preferences and IMManager get an empty string for a null avatar or nickname.
                PreferenceManager.getInstance().setUserAvatar(data.avatar.orEmpty())
                PreferenceManager.getInstance().setUserNickName(data.nickname.orEmpty())
                IMManager.setAvatar(data.avatar.orEmpty())
                IMManager.setNickname(data.nickname.orEmpty())

                // postValue lets these updates be made from whatever thread the callback runs on,
                // and observers receive them on the main thread.
                avatar_list.postValue(data.avatar_list)
                room_background.postValue(data.room_background)
                nickname.postValue(data.nickname)
                gender.postValue(data.gender)
                // Birthday and its type go in one Pair so observers get both in a single update.
                // Province and city are paired the same way below.
                birthdayPair.postValue(Pair(data.birthday, data.birthday_type))
                detail_height.postValue(data.detail_height)
                detail_weight.postValue(data.detail_weight)
                detail_mate.postValue(data.mate)
                yearIncome.postValue(data.year_income)
                tag_list.postValue(data.tag_list)
                job.postValue(data.job)
                provinceCityPair.postValue(Pair(data.province, data.city))
                sign.postValue(data.sign)
                voiceIntro.postValue(data.voice_sign)
                myTagList.postValue(data.tag_system_category)
                yearIncomeList = data.year_income_arr
            }
        }
    }

    /**
     * Sends both key/value pairs in a single "user/update" request, and a success triggers one
     * full reload.
     */
    fun userUpdate(key: String, value: Any, key2: String, value2: Any) {
        Requester.post("user/update", EditProfileViewModel::class.java.name)
            .addParam(key, value)
            .addParam(key2, value2)
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    loadData()
                }
            }
    }

    fun userSet(key: String, value: String) {
        Requester.post("user/update", EditProfileViewModel::class.java.name)
            .addParam(key, value)
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    loadData()
                }
            }
    }

    fun updateAvatars(avatars: SparseArray<Photo?>) {
        val photos = toArrayList(avatars)
        // Both the local post and the request are skipped when the built list equals the current
        // value.
        if (photos != avatar_list.value) {
            // Posted before the request so the UI shows the new avatars at once. If the request
            // fails, this local value stays as posted and is not rolled back.
            avatar_list.postValue(photos)
            Requester.post("avatar/set", EditProfileViewModel::class.java.name)
                .addParam("avatars", JSONUtil.toJSON(photos))
                .start {
                    if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                        loadData()
                    }
                }
        }
    }

    /**
     * Reads the SparseArray by key, using keys 0 through size-1, drops null entries and returns
     * the rest in key order. Example: size 3 holding keys 0, 1 and 2, with key 1 null, gives a
     * two-item list.
     */
    private fun toArrayList(avatars: SparseArray<Photo?>): java.util.ArrayList<Photo> {
        val list = java.util.ArrayList<Photo>()
        val size = avatars.size()
        // The size check is needed because a do-while runs its body once even when size is 0.
        if (size > 0) {
            var index = 0
            do {
                val avatar = avatars[index++]
                if (avatar != null) {
                    // Mutates the caller's Photo in place: a null or empty type becomes "image"
                    // before the list is serialised and sent.
                    if (avatar.type.isNullOrEmpty()) {
                        avatar.type = "image"
                    }
                    list.add(avatar)
                }
            } while (index < size)
        }
        return list
    }
}
