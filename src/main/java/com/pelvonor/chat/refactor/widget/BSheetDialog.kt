/*
 * Builds a dialog pinned to the bottom of the window. It holds one tappable text row per added
 * item and a cancel row at the end. The Builder gathers (id, text) pairs and the listener, and
 * build creates the dialog and adds the rows in the order the items were added. Each row closes
 * the dialog before it runs its action.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.R

/**
 * A bottom sheet of text items and a cancel item; a tap on an item closes it and hands the item's
 * id to the listener.
 */
class BSheetDialog private constructor(context: Context) : AppCompatDialog(context, R.style.BottomDialog) {

    private val list = LinearLayout(context)

    init {
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundResource(R.color.white)
        setContentView(list)
        // Full width and content height at the bottom of the screen, so the rows stretch across
        // it.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun addRow(text: String, onClick: () -> Unit) {
        val row = TextView(context)
        row.text = text
        row.gravity = Gravity.CENTER
        row.textSize = 16f
        row.setTextColor(context.resources.getColor(R.color.black3))
        // 52 dp in pixels: at a density of 3 that is 156 px.
        row.minHeight = (52 * context.resources.displayMetrics.density).toInt()
        row.setOnClickListener {
            dismiss()
            onClick()
        }
        list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    class Builder(private val context: Context) {
        private val items = ArrayList<Pair<Int, String>>()
        private var listener: ((Int) -> Unit)? = null

        fun addItem(id: Int, @StringRes text: Int) = addItem(id, context.getString(text))

        fun addItem(id: Int, text: String): Builder = apply { items.add(id to text) }

        fun setOnItemClickListener(listener: (Int) -> Unit): Builder = apply { this.listener = listener }

        fun build(): BSheetDialog {
            val dialog = BSheetDialog(context)
            // The lambda reads listener only when a row is tapped, so a listener set after build
            // still receives the id; the cancel row's empty action means it only closes the
            // dialog.
            items.forEach { (id, text) -> dialog.addRow(text) { listener?.invoke(id) } }
            dialog.addRow(context.getString(R.string.cancel)) {}
            return dialog
        }
    }
}
