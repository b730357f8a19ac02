/*
 * Lets the base text editor handle tags by turning the Tag list into comma-separated text and
 * back.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.model.Tag

/** Edits the tags as comma-separated text (extra label, an ArrayList of Tag, in and out). */
class EditInformationLabelActivity : EditInformationTextActivity() {
    override val titleRes = R.string.my_tags
    override val inKey = "label"
    override val outKey = "label"
    override val maxLength = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra may be missing; null becomes an empty field.
        @Suppress("UNCHECKED_CAST")
        val tags = intent.getSerializableExtra("label") as ArrayList<Tag>?
        text.setText(tags.orEmpty().joinToString(",") { it.name })
    }

    /**
     * Splits on commas, trims each part and drops empty ones: " a, ,b" gives Tag("a") and
     * Tag("b").
     */
    override fun result() = super.result().putExtra(
        outKey, ArrayList(text.text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { Tag(it) })
    )
}
