package app.elvodex.registry

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory
import com.duowan.mobile.basemedia.watchlive.template.generate.ElvoDexFactory

/**
 * The factories of the PC room's game-area components.
 */
class ElvoDexComponentRegistry : ElvoDexFactory() {
    override fun getFactories(): List<ComponentFactory<*>> = listOf()
}
