/*
 * Keeps a fragment's view binding only while that fragment's view lifecycle lasts. initBinding
 * stores it, observes the view lifecycle and returns the root view. On ON_DESTROY the observer
 * unregisters and drops the binding, so later requireBinding calls throw.
 */
package com.pelvonor.chat.modules.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

class ViewBindingHolderImpl<T : ViewBinding> : ViewBindingHolder<T>, LifecycleObserver {
    override var binding: T? = null

    var lifecycle: Lifecycle? = null

    private lateinit var fragmentName: String

    /**
     * Observes the view lifecycle, not the fragment's, so the binding is released each time the
     * view is destroyed even if the fragment lives on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        lifecycle?.removeObserver(this)

        lifecycle = null
        binding = null
    }

    /**
     * Runs block only when a binding is present.
     */
    override fun requireBinding(block: ((T) -> Unit)?): T {
        binding?.also { block?.invoke(it) }

        return binding
            ?: throw IllegalStateException("Accessing binding outside of Fragment lifecycle: $fragmentName")
    }

    override fun initBinding(binding: T, fragment: Fragment, onBound: ((T) -> Unit)?): View {
        this.binding = binding
        this.lifecycle = fragment.viewLifecycleOwner.lifecycle
        this.lifecycle?.addObserver(this)
        this.fragmentName = fragment::class.simpleName ?: "N/A"

        onBound?.invoke(binding)

        return binding.root
    }
}
