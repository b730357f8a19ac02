/*
 * Subclasses name one layout resource and a setup step. The fragment inflates the layout, keeps
 * its root in layout and then calls initView from onViewCreated.
 */
package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment built from one layout; initView runs once the layout is inflated.
 */
abstract class BaseFragment : Fragment() {

    var layout: View? = null
        private set

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with attachToParent false leaves adding the view to the fragment manager.
        // layout stays null until this runs, so initView is the first point where it can be read.
        layout = inflater.inflate(getLayoutId(), container, false)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
