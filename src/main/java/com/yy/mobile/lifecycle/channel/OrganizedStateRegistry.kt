package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.yy.mobile.util.log.Logger

/**
 * Lifecycle registry combining two sources:
 * the channel signal (ON_CREATE / ON_DESTROY) and the UI state (ON_START / ON_RESUME / ON_PAUSE / ON_STOP).
 * UI events are only dispatched while the channel signal is ON_CREATE; the last UI event is kept
 * and replayed once the channel gets ON_CREATE.
 */
class OrganizedStateRegistry(lifecycleOwner: LifecycleOwner) :
  LifecycleRegistry(lifecycleOwner) {

  /**
   * ON_ANY means no event received yet.
   */
  private var currentState: Lifecycle.Event = Lifecycle.Event.ON_ANY
  private var signalState: Lifecycle.Event = Lifecycle.Event.ON_ANY

  /**
   * The UI event from before the last ON_STOP, put back when ON_DESTROY follows the channel's stop.
   */
  private var stateBeforeStop: Lifecycle.Event = Lifecycle.Event.ON_ANY

  override fun handleLifecycleEvent(state: Lifecycle.Event) {
    Logger.debug(
      TAG,
      "handleLifecycleEvent newState = $state，uiState = $currentState, signalState = $signalState"
    )
    when (state) {
      Lifecycle.Event.ON_CREATE -> {
        signalState = state
        super.handleLifecycleEvent(state)
        if (currentState == Lifecycle.Event.ON_ANY) {
          return
        }
        // replay the last UI event now that the channel is created
        super.handleLifecycleEvent(currentState)
        return
      }
      Lifecycle.Event.ON_START -> {
        currentState = state
        if (signalState != Lifecycle.Event.ON_CREATE) {
          return
        }
      }
      Lifecycle.Event.ON_RESUME -> {
        currentState = state
        if (signalState != Lifecycle.Event.ON_CREATE) {
          return
        }
      }
      Lifecycle.Event.ON_PAUSE -> {
        // The pause is recorded even when not dispatched, so a later ON_CREATE replays ON_PAUSE.
        if (signalState == Lifecycle.Event.ON_CREATE) {
          super.handleLifecycleEvent(state)
        }
        currentState = state
        return
      }
      Lifecycle.Event.ON_STOP -> {
        stateBeforeStop = currentState
        currentState = state
        if (signalState != Lifecycle.Event.ON_CREATE) {
          return
        }
      }
      Lifecycle.Event.ON_DESTROY -> {
        // ON_DESTROY always reaches the base registry. The channel stops before it is destroyed;
        // that stop is no UI event, so the UI event from before it is kept for the replay.
        signalState = state
        if (currentState == Lifecycle.Event.ON_STOP) currentState = stateBeforeStop
      }
      else -> {
        // Any other event resets both states and is not dispatched.
        currentState = state
        signalState = state
        return
      }
    }
    super.handleLifecycleEvent(state)
  }


  companion object {
    private const val TAG = "OrganizedStateRegistry"
  }
}
