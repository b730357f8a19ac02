package com.pelvonor.chat.refactor.module.rongim.convert

/** Turns one T into one R, and a list item by item. */
abstract class BaseConvert<T, R> {
    abstract fun convert(t: T): R

    fun convertData(list: List<T>): List<R> = list.map { convert(it) }
}
