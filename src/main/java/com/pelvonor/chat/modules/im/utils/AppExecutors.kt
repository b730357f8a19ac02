/*
 * workThread runs tasks on a pool of three daemon threads, while mainThread posts them to the main
 * looper, either at once or after a delay.
 */
package com.pelvonor.chat.modules.im.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's worker pool and its main-thread executor. */
object AppExecutors {
    /**
     * Daemon threads don't keep the process alive; at most three tasks run at once and the rest
     * wait in the queue.
     */
    private val work = Executors.newFixedThreadPool(3) { Thread(it, "app-work").apply { isDaemon = true } }
    private val main = MainThreadExecutor()

    fun workThread(): Executor = work

    fun mainThread(): MainThreadExecutor = main

    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }

        fun executeDelay(delayMs: Long, command: Runnable) {
            handler.postDelayed(command, delayMs)
        }
    }
}
