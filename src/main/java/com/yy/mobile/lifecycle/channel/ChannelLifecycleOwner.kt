/*
 * Keeps one process-wide lifecycle per channel and hands out models that live by it. Channel join
 * and leave events move the OrganizedStateRegistry between created and destroyed, and its events
 * are passed on to the current ChannelModelStoreOwner, which passes them to its ChannelModel
 * observers. The store owner is tied to one topSid/subSid pair and is swapped, with its models
 * cleared, when a join names another channel. attachContext must run first: it observes
 * ProcessLifecycleOwner, whose ON_CREATE binds the event handlers and creates the registry.
 */
package com.yy.mobile.lifecycle.channel

import joinfailure.ChannelJoinNoChannelEvent
import joinfailure.ChannelJoinTimeoutEvent
import channelevent.ChannelJoinStartEvent
import joinchannel.JoinChannelEvent as ChannelJoinSuccessEvent
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState

/**
 * channel lifecycle owner
 * channelLifecycleOwner is a process owner, it is used for observe channel lifecycle
 * it is impossible that different channel lifecycleRegistry copy each other's states,like:
 * destroy channel A, and start channel B
 */

object ChannelLifecycleOwner : LifecycleOwner, EventCompat, LifecycleObserver, ComponentCallbacks2 {

  class ChannelActivityCallbacks : ActivityLifecycleCallbacksAdapter() {
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
  }

  /**
   * Created on the first onEventBind and kept, so unbinding and binding again reuse the same
   * binder.
   */
  private var eventBinder: EventBinder? = null

  /**
   * Starts on sids 0/0, which a join success event without channelInfo also reports, so such an
   * event matches this first owner.
   */
  private var currentStoreOwner = ChannelModelStoreOwner(0, 0)

  /**
   * The same object the lifecycle property returns, so lifecycle and lifecycleRegistry are used
   * interchangeably below.
   */
  @JvmStatic
  val lifecycleRegistry = OrganizedStateRegistry(this)


  override fun getLifecycle(): Lifecycle {
    return lifecycleRegistry
  }

  /**
   * Only swaps the store owner when the sids differ and sends no event to the registry, so the new
   * owner is raised to whatever state the registry holds when it is added.
   */
  fun onJoinChannelStart(event: ChannelJoinStartEvent) {
    Logger.info(TAG, "onJoinChannelStart $event")
    if (!currentStoreOwner.matchesChannel(event.topSid, event.subSid)) {
      // Detached before clear so the old owner stops following the registry, then its models are
      // removed from its own registry and its store is emptied.
      lifecycle.removeObserver(currentStoreOwner)
      currentStoreOwner.clear()
      currentStoreOwner = ChannelModelStoreOwner(event.topSid, event.subSid).also {
        lifecycle.addObserver(it)
      }
    }
  }

  /**
   * ON_STOP goes first so the registry saves the UI event in force, then ON_DESTROY puts it back,
   * to be replayed at the next channel ON_CREATE.
   */
  fun onJoinChannelNoChannel(event: ChannelJoinNoChannelEvent) {
    Logger.info(TAG, "onJoinChannelNoChannel $event")
    lifecycleRegistry.run {
      handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
  }

  /**
   * Same stop-then-destroy pair as a missing channel.
   */
  fun onJoinChannelTimeout(event: ChannelJoinTimeoutEvent) {
    Logger.info(TAG, "onJoinChannelTimeout $event")
    lifecycleRegistry.run {
      handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
  }

  /**
   * Example: leaving channel 1/2 and joining 1/2 again still replaces the owner, since the
   * registry is DESTROYED.
   */
  fun onJoinChannelSuccess(event: ChannelJoinSuccessEvent) {
    Logger.info(TAG, "onJoinChannelSuccess $event")
    // After a leave (or a failed join) the registry and its owner are DESTROYED, and no registry
    // raises an observer from DESTROYED: that owner is replaced too.
    val destroyed = lifecycle.currentState == Lifecycle.State.DESTROYED
    if (destroyed || !currentStoreOwner.matchesChannel(event.getTopSid(), event.getSubSid())) {
      lifecycle.removeObserver(currentStoreOwner)
      currentStoreOwner.clear()
      currentStoreOwner = ChannelModelStoreOwner(event.getTopSid(), event.getSubSid())
    }
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    // Added once the registry is up, so a new owner is brought through the ON_CREATE and the
    // replayed UI event (a kept owner is already observing).
    lifecycle.addObserver(currentStoreOwner)
  }


  /**
   * Same stop-then-destroy pair as a failed join, so a later success replays the saved UI event.
   */
  fun onLeaveChannel(event: ChannelLeaveEvent) {
    Logger.info(TAG, "onLeaveChannel $event")
    lifecycleRegistry.run {
      handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
  }

  /**
   * Models come from whichever owner is current; after a channel swap, models fetched earlier
   * belong to the cleared owner.
   */
  fun getModel(viewOwner: LifecycleOwner, clazz: Class<out ChannelModel>): ChannelModel {
    return currentStoreOwner.getModel(viewOwner, clazz)
  }

  /**
   * Until this runs, no callbacks are registered and no channel events are bound.
   */
  fun attachContext(context: Context) {
    attach(context)
  }

  private fun attach(context: Context) {
    // The cast throws ClassCastException when applicationContext is not an Application.
    val app = context.applicationContext as Application
    app.registerComponentCallbacks(this)
    // Adding an observer replays the events the process lifecycle already passed, so onCreate runs
    // right away if the process is already created.
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    registerCallbacks(app)
    Logger.info(TAG, "attach...")
  }

  private fun registerCallbacks(app: Application) {
    app.registerActivityLifecycleCallbacks(ActivityLifecycleAdapter(ChannelActivityCallbacks()))
  }

  /**
   * Binds the handlers before creating the registry, so the signal state becomes ON_CREATE and UI
   * events start passing through.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  private fun onCreate() {
    Logger.info(TAG, "onCreate")
    onEventBind()
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
  }

  /**
   * Only unbinds; the registry and the current store owner are left in their state.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private fun onDestroy() {
    Logger.info(TAG, "onDestroy")
    onEventUnBind()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
  }

  /**
   * bindEvent is called on every call, using the binder made the first time.
   */
  override fun onEventBind() {
    if (eventBinder == null) {
      eventBinder = ChannelEventBinder()
    }
    eventBinder!!.bindEvent(this)
    Logger.info(TAG, "onEventBind")
  }

  override fun onEventUnBind() {
    eventBinder?.unBindEvent()
    Logger.info(TAG, "onEventUnBind")
  }

  /**
   * Models are cleared only when ChannelProcessor reports No_Channel; the owner stays current and
   * observing, so a later getModel fills it again.
   */
  override fun onLowMemory() {
    Logger.info(TAG, "onLowMemory")
    if (ChannelProcessor.getChannelState() == ChannelState.No_Channel) {
      Logger.info(TAG, "onLowMemory clear as no channel")
      currentStoreOwner.clear()
    }
  }

  /**
   * Only logs; no level clears anything.
   */
  override fun onTrimMemory(level: Int) {
    Logger.info(TAG, "onTrimMemory level:$level")
  }


  private const val TAG = "ChannelLifecycleOwner"
}
