// Stand-in for the host's touch-event bus: keeps the handlers registered with their targets and hands
// each of the room screen's touches to them, in order, until one takes it (monitors see it anyway).
package mobile.yy.com.toucheventbus

import android.view.MotionEvent
import java.util.concurrent.CopyOnWriteArrayList

object TouchEventManager {
    private val handlers = CopyOnWriteArrayList<Pair<TouchEventHandler<Any>, Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> register(handler: TouchEventHandler<T>, target: T) {
        if (handlers.none { it.first === handler }) handlers.add(handler as TouchEventHandler<Any> to target)
    }

    fun unregister(handler: TouchEventHandler<*>) {
        handlers.removeAll { it.first === handler }
    }

    fun dispatch(event: MotionEvent): Boolean {
        var taken = false
        handlers.forEach { (handler, target) ->
            if (!taken || handler.forceMonitor()) taken = handler.onTouch(target, event, taken) || taken
        }
        return taken
    }
}
