package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the binding VB, inflated through VB's static inflate method; the
 * binding is null outside the view's lifetime.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    var binding: VB? = null

    open fun initView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(javaClass, inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * Inflates the ViewBinding class that [type] (or a superclass) passes as its type argument.
 */
@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> inflateBinding(type: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): VB {
    var t: java.lang.reflect.Type? = type.genericSuperclass
    while (t != null) {
        if (t is java.lang.reflect.ParameterizedType) {
            val arg = t.actualTypeArguments.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }
            if (arg != null) {
                return (arg as Class<*>).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, parent, false) as VB
            }
            t = (t.rawType as Class<*>).genericSuperclass
        } else {
            t = (t as Class<*>).genericSuperclass
        }
    }
    throw IllegalStateException("no ViewBinding type argument on $type")
}
