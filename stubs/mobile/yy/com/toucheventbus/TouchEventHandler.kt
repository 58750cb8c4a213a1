// Stand-in for the host's touch-event bus: a handler of the room screen's touches for its target
// (named; a monitor sees every touch); the base takes none.
package mobile.yy.com.toucheventbus

import android.view.MotionEvent

abstract class TouchEventHandler<T> {
    abstract fun getHandlerName(): String

    open fun forceMonitor(): Boolean = false

    /** Returns whether the handler took the touch. */
    open fun onTouch(target: T, event: MotionEvent, stopFlag: Boolean): Boolean = false
}
