package com.pelvonor.chat.modules.index.model

import com.google.gson.annotations.SerializedName

/** The answer of the near list (user/info, infos=near_list): a page of nearby users, nearest first. */
class NearListModel(@SerializedName("near_list") val list: List<NearBean> = emptyList()) {

    /**
     * A nearby user as a row shows them: distance_text and active_text come from the server,
     * is_real_person "1" marks a verified face, is_accost "1" a user the viewer greeted already.
     */
    class NearBean(
        val uid: Int = 0,
        val nickname: String? = null,
        val avatar: String? = null,
        val gender: String? = null,
        val age: String? = null,
        val sign: String? = null,
        val wealth_level: Int = 0,
        val distance_text: String? = null,
        val active_text: String? = null,
        val is_real_person: String? = null,
        var is_accost: String? = null
    )
}
