package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R

/** Edits and saves the nickname (extra nickname in and out). */
class EditInformationNicknameActivity : EditInformationTextActivity() {
    override val titleRes = R.string.nickname
    override val inKey = "nickname"
    override val outKey = "nickname"
    override val saveKey = "nickname"
    override val maxLength = 12
}
