package com.pelvonor.chat.refactor.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A BaseDialogFragment whose content is the binding VB, inflated when the dialog is created.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    lateinit var binding: VB

    override fun getRootView(): View {
        binding = inflateBinding(javaClass, LayoutInflater.from(requireContext()), null)
        return binding.root
    }
}
