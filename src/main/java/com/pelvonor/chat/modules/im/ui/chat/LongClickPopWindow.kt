/*
 * Shows a long-press menu above a chat message, with one button for each action flag set in mode.
 * init shows the buttons whose bits are set, picks a pixel width for the popup from the flag
 * combination, and wires each button to pass its own flag to block and then dismiss. show waits
 * for the anchor view to be laid out, moves the arrow image so it points at the anchor, and places
 * the popup heightValue dp above the anchor's top edge. widthValue is read by show, so it must
 * hold its final value before show runs.
 */
package com.pelvonor.chat.modules.im.ui.chat

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ChatTextLongClickPopMenuBinding
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

/**
 * textView2：删除 1
 * textView：复制 2
 * textView1：转发 4
 * textView3：重复 8
 * textView4：加入表情 16
 * textView5：撤回 256
 */
class LongClickPopWindow(
    val mode: Int,
    val binding: ChatTextLongClickPopMenuBinding,
    block: (Int) -> Unit,
) : PopupWindow(binding.root) {


    /**
     * Each action is one bit, and callers combine them with or. RECALL is bit 8, so DELETE or COPY
     * or RECALL gives 259.
     */
    companion object {
        const val DELETE = 0b0000_0001 // 1
        const val COPY = 0b0000_0010 // 2

        const val FORWARD = 0b00000100 // 4
        const val REPEAT = 0b00001000 // 8
        const val ADD_FACE = 0b00010000 // 16

        const val RECALL = 0b100000000 // 256

    }

    /**
     * This width is in pixels. It stays at 204dp only when no branch in init matches, which is any
     * mode without DELETE.
     */
    var widthValue = OtherUtils.dpToPx(204)

    /**
     * This height is in dp, and it is converted to pixels each time it is used, both for the popup
     * height and for the upward offset in show.
     */
    var heightValue = 40

    init {
        // Each flag controls its own button's visibility, independently of the width chosen below.
        binding.textView2.isVisible = mode and DELETE != 0
        binding.textView.isVisible = mode and COPY != 0
        binding.textView1.isVisible = mode and FORWARD != 0
        binding.textView3.isVisible = mode and REPEAT != 0
        binding.textView4.isVisible = mode and ADD_FACE != 0
        binding.textView5.isVisible = mode and RECALL != 0

        // The checks run from the largest combinations to the smallest, and the first match wins,
        // so extra flags are ignored. Every branch needs DELETE. For example, mode 7 (DELETE,
        // COPY, FORWARD) fails the four checks above it and gets 144dp.
        widthValue = // 判断是否有五个
            if (mode.and(DELETE) != 0 && mode.and(COPY) != 0 && mode.and(
                    FORWARD
                ) != 0 && mode.and(REPEAT) != 0 && mode.and(ADD_FACE) != 0
            )
                OtherUtils.dpToPx(266)
            else if (mode.and(DELETE) != 0 && mode.and(COPY) != 0 && mode.and(FORWARD) != 0 && mode.and(
                    ADD_FACE
                ) != 0 && mode.and(RECALL) != 0
            )
                OtherUtils.dpToPx(266)
            // 判断是否有四个
            else if (mode.and(DELETE) != 0 && mode.and(COPY) != 0 && mode.and(FORWARD) != 0 && mode.and(
                    REPEAT
                ) != 0
            )
                OtherUtils.dpToPx(184)
            else if (mode.and(DELETE) != 0 && mode.and(COPY) != 0 && mode.and(FORWARD) != 0 && mode.and(
                    RECALL
                ) != 0
            )
                OtherUtils.dpToPx(184)
            // 判断是否有三个
            else if (mode.and(DELETE) != 0 && mode.and(COPY) != 0 && mode.and(FORWARD) != 0)
                OtherUtils.dpToPx(144)
            else if (mode.and(DELETE) != 0 && mode.and(REPEAT) != 0 && mode.and(ADD_FACE) != 0)
                OtherUtils.dpToPx(180)
            else if (mode.and(DELETE) != 0 && mode.and(RECALL) != 0 && mode.and(ADD_FACE) != 0)
                OtherUtils.dpToPx(180)
            // 判断是否有两个
            else if (mode.and(DELETE) != 0 && mode.and(ADD_FACE) != 0)
                OtherUtils.dpToPx(144)
            else if (mode.and(DELETE) != 0 && mode.and(REPEAT) != 0)
                OtherUtils.dpToPx(108)
            else if (mode.and(DELETE) != 0 && mode.and(RECALL) != 0)
                OtherUtils.dpToPx(108)
            else if (mode.and(DELETE) != 0)
                OtherUtils.dpToPx(64)
            else
                widthValue

        // 复制
        binding.textView.clickWithTrigger {
            // The callback gets only the flag of the tapped button, never the whole mode.
            block.invoke(COPY)
            dismiss()
        }
        // 转发
        binding.textView1.clickWithTrigger {
            block.invoke(FORWARD)
            dismiss()
        }
        // 删除
        binding.textView2.clickWithTrigger {
            block.invoke(DELETE)
            dismiss()
        }
        // 重复
        binding.textView3.clickWithTrigger {
            block.invoke(REPEAT)
            dismiss()
        }
        // 加入表情
        binding.textView4.clickWithTrigger {
            block.invoke(ADD_FACE)
            dismiss()
        }
        // 撤回
        binding.textView5.clickWithTrigger {
            block.invoke(RECALL)
            dismiss()
        }
        // The popup size has to be set before showAtLocation in show.
        this.width = widthValue
        this.height = OtherUtils.dpToPx(heightValue)
        this.animationStyle = R.style.UniversalDialogAnimationStyle
        // A tap outside the popup closes it.
        isOutsideTouchable = true
    }


    fun show(view: View) {
        // Posting defers the work until the view has been measured, so its width and on-screen
        // rect are valid.
        view.post {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            // 箭头长度
            val triangleLength = OtherUtils.dpToPx(12)
            // 减去两边的菜单外左右空间
            val number = OtherUtils.dpToPx(60)
            // 箭头的宽度
            val widthArrow = OtherUtils.dpToPx(15)

            // 箭头的位置
            val left =
                // 小于菜单长度
                if (view.width < widthValue) {
                    // 是否在中线左边
                    if (rect.left + view.width / 2 < ScreenUtil.getScreenWidth() / 2) {
                        // 菜单是否大于几边剩余空间
                        if (widthValue / 2 > view.width / 2 + number)
                            // The arrow sits at the anchor's centre x on the screen, shifted back
                            // by the triangle length and half the arrow width. This lines up when
                            // the popup's left edge is at screen x 0. Example in px: left 100,
                            // width 80, triangle 36, arrow 45 gives 100-36-22+40 = 82.
                            rect.left - triangleLength - widthArrow / 2 + view.width / 2
                        else widthValue / 2 - widthArrow / 2 - triangleLength
                    } else {
                        if (widthValue / 2 > view.width / 2 + number)
                            // This measures the anchor's centre from the popup's left edge when
                            // the popup's right edge sits on the screen's right edge. It subtracts
                            // the anchor's right-side gap from the menu width.
                            widthValue - (ScreenUtil.getScreenWidth() - rect.right) - triangleLength - view.width / 2 - widthArrow / 2
                        else widthValue / 2 - widthArrow / 2 - triangleLength
                    }
                } else {
                    // When the anchor is at least as wide as the menu, the arrow is centred in the
                    // menu.
                    widthValue / 2 - widthArrow / 2 - triangleLength
                }
            (binding.ivBottom.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The margin is changed in place, and then the params are assigned back so the
                // arrow view lays out again.
                marginStart = left
            }.also { binding.ivBottom.layoutParams = it }


            // 计算popView显示的位置
            // view小于菜单宽度 并且在中线左边 显示在左边
            // view小于菜单宽度 并且在中线右边 显示在右边并偏移
            // view大于菜单宽度 显示在view的正上方
            showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                // view小于菜单宽度
                if (view.width < widthValue) {
                    // 是否在中线左边
                    if (rect.left + view.width / 2 < ScreenUtil.getScreenWidth() / 2) {
                        // When the anchor's centre is left of the midline but its right edge
                        // reaches the midline, the popup is pinned to x 0.
                        if (rect.right >= ScreenUtil.getScreenWidth() / 2)
                            0
                        else rect.left + (view.width - widthValue) / 2
                    } else {
                        rect.left + (view.width - widthValue) / 2
                    }
                } else {
                    // This centres the popup over the anchor. The value is negative when the menu
                    // is wider than the space to the anchor's left.
                    rect.left + (view.width - widthValue) / 2
                },
                rect.top - OtherUtils.dpToPx(heightValue)
            )
        }
    }
}
