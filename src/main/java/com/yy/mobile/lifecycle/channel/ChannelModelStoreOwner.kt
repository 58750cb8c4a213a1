/*
 * Holds the models of one channel, named by topSid and subSid, and gives them a lifecycle of their
 * own. It observes ChannelLifecycleOwner's registry and repeats each event it receives on its own
 * LifecycleRegistry, which every held model observes. Models join through getModel from the
 * ModelStore or, at construction, from the reuse pool. The models set keeps each one from being
 * added twice, and clear detaches and forgets them all.
 */
package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent

import com.yy.mobile.util.log.Logger

/**
 * use to store different channel models,and make it live by channel
 */
class ChannelModelStoreOwner(
  private val topSid: Long,
  private val subSid: Long,
) : LifecycleObserver, LifecycleOwner {

  /**
   * Must be declared above init, since init adds observers to it.
   */
  private val registry: LifecycleRegistry = LifecycleRegistry(this)
  private val mProvider: ModelStore by lazy { ModelStore() }

  /**
   * Tracks which models already observe the registry; add returning false skips a second
   * addObserver.
   */
  private val models = mutableSetOf<ChannelModel>()

  /**
   * Models in the reuse pool join at once, starting from the registry's INITIALIZED state.
   */
  init {
    ChannelModelReusePool.getAllModels().forEach {
      if (models.add(it)) {
        lifecycle.addObserver(it)
      }
    }
  }

  /**
   * Models are removed without receiving stop or destroy, and the registry keeps its state.
   */
  fun clear() {
    Logger.debug(TAG, "clear self " + topSid + ":" + subSid)
    models.forEach { lifecycle.removeObserver(it) }
    models.clear()
    mProvider.clear()
  }

  /**
   * A model returned again by the store is not added a second time.
   */
  fun getModel(viewOwner: LifecycleOwner, clazz: Class<out ChannelModel>): ChannelModel {
    return mProvider.getModel(viewOwner, clazz).also {
      if (models.add(it)) {
        lifecycle.addObserver(it)
      }
    }
  }

  override fun getLifecycle(): Lifecycle {
    return registry
  }

  /**
   * Each handler repeats its event on the own registry, so models follow the owner's state step by
   * step.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  private fun onCreate() {
    Logger.info(TAG, "onCreate")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  private fun onStart() {
    Logger.info(TAG, "onStart")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onVisible() {
    Logger.info(TAG, "onVisible")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onHidden() {
    Logger.info(TAG, "onHidden")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  private fun onStop() {
    Logger.info(TAG, "onStop")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private fun onDestroy() {
    Logger.info(TAG, "onDestroy")
    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  }

  fun matchesChannel(topSid: Long, subSid: Long): Boolean {
    return this.topSid == topSid && this.subSid == subSid
  }

  companion object {
    const val TAG = "ChannelModelStoreOwner"
  }
}
