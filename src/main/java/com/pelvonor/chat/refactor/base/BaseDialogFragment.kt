/*
 * Builds dialog fragments around a custom Dialog whose content, sizing, position and back
 * behaviour come from overridable hooks. onCreateDialog creates the dialog, sets getRootView as
 * its content, installs back-key handling and then calls initView. onStart applies the animation,
 * size, gravity and dim amount to the window. show skips a tag that is already added and skips a
 * destroyed manager, and the dismiss listener fires from inside the dialog's own dismiss.
 */
package com.pelvonor.chat.refactor.base

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.pelvonor.chat.refactor.R

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * This is invoked by the custom Dialog's dismiss before the real dismissal happens.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * 点击返回按钮回调 onKeyBack
     */
    open fun onKeyBack() {
        dismiss()
    }

    /**
     * 获取弹窗的根布局
     */
    abstract fun getRootView(): View

    /**
     * 布局控件初始化接口
     */
    abstract fun initView()


    /**
     * 点击弹窗外场景置接口
     */
    open fun touchOutCancel(): Boolean {
        return false
    }

    /**
     * 设置动画
     */
    open val animationStyle: Int
        get() = R.style.UniversalDialogAnimationStyle

    /**
     * 设置弹窗宽度
     */
    open fun setDialogWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 设置弹窗高度
     */
    open fun setDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 弹窗是否靠近底部展示
     */
    open fun isBottomShow(): Boolean = false

    /**
     * This flag is a stored value set through setIsTopShow, while the bottom placement comes only
     * from an override.
     */
    private var isTopShow = false

    open fun setIsTopShow(isTopShow: Boolean) {
        this.isTopShow = isTopShow
    }

    open fun isTopShow(): Boolean {
        return isTopShow
    }

    /**
     * 设置弹窗背景的透明度, 默认为半透明
     */
    open val backgroundTransparency: Float
        get() = 0.4f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The anonymous subclass lets every dismissal notify the listener; any exception from the
        // listener or the dismissal is printed rather than rethrown.
        return object : Dialog(requireContext(), theme) {
            override fun dismiss() {
                try {
                    onDismissListener?.onDismiss(this@BaseDialogFragment.dialog)
                    super.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.apply {
            setCanceledOnTouchOutside(touchOutCancel())
            // initView runs after setContentView, so the views returned by getRootView are already
            // attached when it looks them up.
            setContentView(getRootView())
            setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the down and up events of Back are consumed, but onKeyBack runs only on
                    // ACTION_UP, so one press triggers it once.
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        onKeyBack()
                    }
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            initView()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes.windowAnimations = animationStyle
            attributes.width = setDialogWidth()
            attributes.height = setDialogHeight()
            // A ColorDrawable with no colour set is transparent, so only the root view's own
            // background shows.
            setBackgroundDrawable(ColorDrawable())
            if (isBottomShow()) {
                setGravity(Gravity.BOTTOM)
            }
            // This is checked after the bottom case, so if both return true the dialog ends up at
            // the top.
            if (isTopShow()) {
                setGravity(Gravity.TOP)
            }
            // The default value of 0.4 dims the content behind the dialog by 40%.
            setDimAmount(backgroundTransparency)
        }
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A fragment that is already added under the same tag blocks a second copy.
        if (manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag)!!.isAdded) {
            return
        }
        if (!manager.isDestroyed) {
            try {
                // The commit runs synchronously and is still allowed after the host has saved its
                // state.
                manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * onDialogDismiss has no default body, while isTouchCancelable returns true unless an
     * implementer overrides it.
     */
    interface IDialogCancelable {
        fun onDialogDismiss()

        fun isTouchCancelable(): Boolean {
            return true
        }
    }
}
