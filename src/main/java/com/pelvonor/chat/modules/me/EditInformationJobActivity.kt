package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R

/** Edits the job (extra job in and out). */
class EditInformationJobActivity : EditInformationTextActivity() {
    override val titleRes = R.string.job
    override val inKey = "job"
    override val outKey = "job"
}
