/*
 * Shows a row with a left and a right label, first filled from the left_text and end_text XML
 * attributes. The getters read the labels back, and the setters ignore empty strings.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.ItemFilterViewBinding
import com.pelvonor.chat.refactor.logger.LoggUtil

class FilterItemView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet?,
    defAttrStyle: Int = 0,
    defRes: Int = 0
) : RelativeLayout(context, attributes, defAttrStyle, defRes) {

    /**
     * Inflated with attachToRoot true, so the row's views become children of this layout.
     */
    val binding = ItemFilterViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A missing attribute gives null, which leaves that label blank.
        val attrs = context.obtainStyledAttributes(attributes, R.styleable.FilterItemView, defAttrStyle, defRes)
        val leftText = attrs.getString(R.styleable.FilterItemView_left_text)
        val rightText = attrs.getString(R.styleable.FilterItemView_end_text)
        LoggUtil.logError("FilterItemView= $leftText,$rightText")
        binding.filterLeftTextTv.text = leftText
        binding.filterRightTextTv.text = rightText

        // The typed array is recycled only after both strings have been read.
        attrs.recycle()
    }

    fun getLeftText(): String {
        return binding.filterLeftTextTv.text.toString()
    }

    fun setLeftText(text: String) {
        // An empty string is ignored, so this setter cannot clear the label.
        if (text.isNotEmpty()) {
            binding.filterLeftTextTv.text = text
        }
    }

    fun getRightText(): String {
        return binding.filterRightTextTv.text.toString()
    }

    /**
     * Exposes the view itself for changes beyond its text.
     */
    fun getRightTextView(): AppCompatTextView {
        return binding.filterRightTextTv
    }

    fun setRightText(text: String) {
        if (text.isNotEmpty()) {
            binding.filterRightTextTv.text = text
        }
    }

}
