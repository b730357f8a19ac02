/*
 * A parsed response model whose data field holds one Data with the profile's fields. Each field
 * starts at null, 0, an empty string or an empty list.
 */
package com.pelvonor.chat.modules.me.editprofile

import com.jiandanlangman.requester.BaseParsedData
import com.pelvonor.chat.model.Photo
import com.pelvonor.chat.model.Tag
import com.pelvonor.chat.model.VoiceSign

/** The own profile as user/edit-data sends it. */
class EditProfileData : BaseParsedData() {
    var data = Data()

    class Data {
        var avatar: String? = null
        var nickname: String? = null
        var avatar_list = ArrayList<Photo>()
        var room_background: String? = null
        var gender = 0
        /** yyyymmdd, 0 when not set. */
        var birthday = 0
        /** 1: shown as a lunar date. */
        var birthday_type = 0
        var detail_height = ""
        var detail_weight = ""
        var mate = ""
        var year_income = ""
        var tag_list = ArrayList<Tag>()
        var job = ""
        var province = ""
        var city = ""
        var sign = ""
        var voice_sign = VoiceSign()
        var tag_system_category: List<MyTagBean> = listOf()
        // Unlike the other lists here, this one starts as null.
        var year_income_arr: ArrayList<String>? = null
    }
}
