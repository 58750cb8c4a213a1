/*
 * Base class for models that live by the channel instead of a screen. Each private annotated
 * handler logs one lifecycle event and calls a matching protected hook. Instances are added as
 * observers to ChannelModelStoreOwner's registry, so the hooks fire as the channel is created,
 * shown, hidden and destroyed.
 */
package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yy.mobile.util.log.Logger

/**
 *  Channel ViewModel base,need to inherit
 *  same feature as ViewModel,but with custom lifecycle
 */
open class ChannelModel : LifecycleObserver {


  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  private fun onStart() {
    Logger.info(TAG, "onStart $this")
    start()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  private fun onStop() {
    Logger.info(TAG, "onStop $this")
    stop()
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  private fun onCreate() {
    Logger.info(TAG, "onCreate $this")
    create()
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private fun onDestroy() {
    Logger.info(TAG, "onDestroy $this")
    destroy()
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onPause() {
    Logger.info(TAG, "onPause $this")
    pause()
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onResume() {
    Logger.info(TAG, "onResume $this")
    resume()
  }

  /**
   * All hooks are empty, so a subclass overrides only the ones it needs and need not call super.
   */
  protected open fun start() {}
  protected open fun stop() {}
  protected open fun create() {}
  protected open fun destroy() {}
  protected open fun pause() {}
  protected open fun resume() {}

  companion object {
    private const val TAG = "ChannelModel"
  }
}
