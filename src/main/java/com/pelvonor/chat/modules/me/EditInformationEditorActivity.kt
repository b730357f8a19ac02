package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R

/** Edits a longer text, the signature (extra editor_sign in, editor_content out). */
class EditInformationEditorActivity : EditInformationTextActivity() {
    override val titleRes = R.string.sign
    override val inKey = "editor_sign"
    override val outKey = "editor_content"
    override val maxLength = 100
}
