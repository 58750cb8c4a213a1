// Stand-in for the host's mic SDK: where a plug-in registers its mic-event handler.
package micapi

import micevent.ChannelStatHelper
import java.util.concurrent.CopyOnWriteArrayList

open class MicEventRegistrar {
    val handlers = CopyOnWriteArrayList<ChannelStatHelper>()

    open fun registerMicEventHandler(handler: ChannelStatHelper) {
        handlers.add(handler)
    }
}
