package com.pelvonor.chat.modules.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Keeps a fragment's view binding while its view lives. */
interface ViewBindingHolder<T : ViewBinding> {
    var binding: T?

    fun requireBinding(block: ((T) -> Unit)? = null): T

    fun initBinding(binding: T, fragment: Fragment, onBound: ((T) -> Unit)? = null): View
}
