package com.pelvonor.chat.refactor.lifecycle

import androidx.lifecycle.MutableLiveData

/** A LiveData that tells its observers only when the value changes (equals), not on a repeat. */
class DifferentValueLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    override fun setValue(value: T?) {
        if (value != this.value) super.setValue(value)
    }
}
