package com.pelvonor.chat.refactor.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts a coroutine on the main thread or on the IO pool; a failing block does not cancel the
 * others.
 */
object AsyncTaskUtil {

    private val scope = CoroutineScope(SupervisorJob())

    fun executeMainIntensiveTask(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.Main, block = block)

    fun executeIOIntensiveTask(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.IO, block = block)
}
