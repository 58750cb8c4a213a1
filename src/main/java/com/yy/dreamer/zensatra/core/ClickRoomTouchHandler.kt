/*
 * Reports each finger press on the room to a SkillSeatHeartBeatReporter, then returns the base
 * handler's onTouch result, so how the event is handled stays unchanged.
 */
package com.yy.dreamer.zensatra.core

import android.view.MotionEvent

import com.yy.mobile.util.log.Logger

import mobile.yy.com.toucheventbus.TouchEventHandler

class ClickRoomTouchHandler : TouchEventHandler<SkillSeatHeartBeatReporter>() {
    override fun getHandlerName(): String {
        return "ClickRoomTouchEventHandler"
    }

    override fun forceMonitor(): Boolean {
        return true
    }

    override fun onTouch(target: SkillSeatHeartBeatReporter, event: MotionEvent, stopFlag: Boolean): Boolean {
        // The first finger and any extra finger both count as a press; moves, ups and cancels
        // never call onPointDown.
        if(event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            Logger.debug("SkillSeatHartBeatReporter","hasPointDown")
            target.onPointDown()
        }
        return super.onTouch(target, event, stopFlag)
    }
}
