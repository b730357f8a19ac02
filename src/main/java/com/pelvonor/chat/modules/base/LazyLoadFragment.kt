package com.pelvonor.chat.modules.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A page that loads its data the first time it is resumed (shown); isLoaded/setLoaded keep the
 * state, and a page may override them to load on its own terms.
 */
abstract class LazyLoadFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    private var loaded = false

    abstract fun lazyLoadData()

    open fun isLoaded(): Boolean = loaded

    open fun setLoaded(isLoaded: Boolean) {
        loaded = isLoaded
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded()) {
            setLoaded(true)
            lazyLoadData()
        }
    }
}
