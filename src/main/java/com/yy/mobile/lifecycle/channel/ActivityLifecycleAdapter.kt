/*
 * Bridges the platform's Application.ActivityLifecycleCallbacks to an
 * ActivityLifecycleCallbacksAdapter. Each of the seven callbacks passes its arguments unchanged to
 * the same-named method on the wrapped adapter. This lets a subclass of the adapter be registered
 * with an Application through this wrapper.
 */
package com.yy.mobile.lifecycle.channel

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Hands the application's activity callbacks on to an [ActivityLifecycleCallbacksAdapter].
 */
class ActivityLifecycleAdapter(
  private val callbacks: ActivityLifecycleCallbacksAdapter
) : Application.ActivityLifecycleCallbacks {
  /**
   * savedInstanceState is null on a fresh start, and the adapter's nullable parameters accept that
   * value as is.
   */
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
    callbacks.onActivityCreated(activity, savedInstanceState)

  override fun onActivityStarted(activity: Activity) = callbacks.onActivityStarted(activity)

  override fun onActivityResumed(activity: Activity) = callbacks.onActivityResumed(activity)

  override fun onActivityPaused(activity: Activity) = callbacks.onActivityPaused(activity)

  override fun onActivityStopped(activity: Activity) = callbacks.onActivityStopped(activity)

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
    callbacks.onActivitySaveInstanceState(activity, outState)

  override fun onActivityDestroyed(activity: Activity) = callbacks.onActivityDestroyed(activity)
}
