package com.pelvonor.chat.modules.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Holds a fragment's view binding for as long as its view lives. */
interface ViewBindingHolder<T : ViewBinding> {
    val binding: T?

    /** The binding (block runs with it); throws outside the view's life. */
    fun requireBinding(block: ((T) -> Unit)? = null): T

    /** Keeps binding until the fragment's view is destroyed; returns its root. */
    fun initBinding(binding: T, fragment: Fragment, onBound: ((T) -> Unit)? = null): View
}
