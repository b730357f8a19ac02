package com.pelvonor.chat.refactor.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's live activities, the one on top, the one showing (resumed), and whether the app is
 * in the background (no activity started). init(Application) must run at the app's start.
 */
object ActivityList {

    private val activities = ArrayList<Activity>()
    private val backgroundCallbacks = ArrayList<(Boolean) -> Unit>()
    private var startedCount = 0

    @get:JvmName("topActivityValue")
    val topActivity: Activity? get() = activities.lastOrNull()

    fun getTopActivity(): Activity? = topActivity

    var currentShowingActivity: Activity? = null
        private set

    fun appIsBackground(): Boolean = startedCount == 0

    /** The callback gets true when the app goes to the background, false when it comes back. */
    fun registerAppBackgroundStatusChangedCallback(callback: (Boolean) -> Unit) {
        backgroundCallbacks.add(callback)
    }

    fun unRegisterAppBackgroundStatusChangedCallback(callback: (Boolean) -> Unit) {
        backgroundCallbacks.remove(callback)
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                if (startedCount++ == 0) backgroundCallbacks.toList().forEach { it(false) }
            }

            override fun onActivityResumed(activity: Activity) {
                currentShowingActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (currentShowingActivity === activity) currentShowingActivity = null
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedCount == 0) backgroundCallbacks.toList().forEach { it(true) }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }
        })
    }
}
