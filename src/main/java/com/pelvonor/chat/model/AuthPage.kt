package com.pelvonor.chat.model

/** The real-name page (auth/page?type=card): the state of the check and its texts. */
class AuthPage {
    var is_auth_finish: String? = null
    var is_auth_face: String? = null
    var auth_tips: String? = null
    var card_name: String? = null
    var card_id: String? = null
    var suc_title: String? = null
    var card_name_text: String? = null
    var card_id_text: String? = null
    var suc_notice: String? = null
}
