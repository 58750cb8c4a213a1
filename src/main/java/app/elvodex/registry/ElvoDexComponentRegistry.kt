/*
 * Gives the PC room's game area the five component wrappers it builds its components from, and
 * hands that fixed list back from getFactories.
 */
package app.elvodex.registry

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory
import com.duowan.mobile.basemedia.watchlive.template.generate.ElvoDexFactory
import com.yy.dreamer.game.elvodex.components.ElvoDexExtraComponentWrapper
import com.yy.dreamer.game.elvodex.components.ElvoDexNewChannelMsgComponentWrapper
import com.yy.dreamer.game.elvodex.components.PcGiftTorlaTecComponentWrapper
import com.yy.dreamer.game.elvodex.components.PcOnlineTop3ComponentWrapper
import com.yy.dreamer.game.elvodex.components.PcQuadeLioComponentWrapper

/**
 * The factories of the PC room's game-area components.
 */
class ElvoDexComponentRegistry : ElvoDexFactory() {
    /**
     * Made once for each registry, so every call of getFactories returns the same wrapper
     * instances, in this order.
     */
    private val factories: List<ComponentFactory<*>> = listOf(
        PcOnlineTop3ComponentWrapper(),
        ElvoDexNewChannelMsgComponentWrapper(),
        PcGiftTorlaTecComponentWrapper(),
        PcQuadeLioComponentWrapper(),
        ElvoDexExtraComponentWrapper(),
    )

    override fun getFactories(): List<ComponentFactory<*>> = factories
}
