package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R

/** Edits and saves the user's skills (key skill). */
class SkillActivity : EditInformationTextActivity() {
    override val titleRes = R.string.skill
    override val inKey = "skill"
    override val outKey = "skill"
    override val saveKey = "skill"
    override val maxLength = 50
}
