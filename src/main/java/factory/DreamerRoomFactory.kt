/*
 * Every getSmartApi call returns the same ChannelPlayApiRegistry, which is created once when this
 * factory is constructed.
 */
package factory

import app.smart.ChannelPlayApiRegistry
import com.yy.core.yyp.smart.SmartApi
import com.yy.core.yyp.smart.SmartApiFactory

/**
 * Hands SmartFlyper the room's protocol APIs.
 */
class DreamerRoomFactory : SmartApiFactory {
    private val registry = ChannelPlayApiRegistry()

    override fun getSmartApi(): SmartApi = registry
}
