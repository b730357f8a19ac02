package com.pelvonor.chat

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * A screen shown as a sheet over the one below it (a translucent theme in the manifest); the window
 * resizes for the soft keyboard. Subclasses give their binding in initBinding and set it up in
 * initView.
 */
open class BaseKeyBoardDialogActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initBinding()
        setContentView(binding.root)
        initView()
    }

    open fun initBinding() {
    }

    fun setBinding(binding: VB) {
        this.binding = binding
    }

    open fun initView() {
    }
}
