package com.yy.mobile.lifecycle.channel

import android.app.Activity
import android.os.Bundle

/**
 * Activity callbacks with empty defaults, so a subclass overrides only what it needs.
 */
open class ActivityLifecycleCallbacksAdapter {
  open fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
  open fun onActivityStarted(activity: Activity?) {}
  open fun onActivityResumed(activity: Activity?) {}
  open fun onActivityPaused(activity: Activity?) {}
  open fun onActivityStopped(activity: Activity?) {}
  open fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
  open fun onActivityDestroyed(activity: Activity?) {}
}
