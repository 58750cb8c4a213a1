/*
 * Tells the component template which container configs to load for the room and which factories
 * build their components. getContainerConfigs returns ten config classes in a fixed order,
 * starting with the skill plug-in config and ending with the bottom game config. getFactories
 * passes on the factory list of a freshly made ElvoDexComponentRegistry, so both registries build
 * components with the same factories.
 */
package app.room.registry

import app.elvodex.registry.ElvoDexComponentRegistry
import com.duowan.mobile.basemedia.watchlive.template.generate.BranchContainerConfig
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentRegistry
import com.yy.dreamer.game.elvodex.config.BottomGameContainerConfig
import com.yy.dreamer.game.elvodex.config.ChatGameContainerConfig
import com.yy.dreamer.game.elvodex.config.ContainerGameContainerConfig
import com.yy.dreamer.game.elvodex.config.ExtraGameContainerConfig
import com.yy.dreamer.game.elvodex.config.GiftGameContainerConfig
import com.yy.dreamer.game.elvodex.config.QuaviDexGameContainerConfig
import com.yy.dreamer.game.elvodex.config.SeatGameContainerConfig
import com.yy.dreamer.game.elvodex.config.SideCarouselGameContainerConfig
import com.yy.dreamer.game.elvodex.config.TopGameContainerConfig
import com.yy.dreamer.plugin.dreamerbaseroom.template.SkillContainerPluginConfig

/**
 * The base room: the container config that loads each room kind's components, the game areas, and
 * the factories of the area components.
 */
class RoomComponentRegistry : ComponentRegistry() {

    /**
     * Each call builds a new read-only list in the order written here, so moving an entry moves
     * its position in what callers get.
     */
    override fun getContainerConfigs(): List<Class<out BranchContainerConfig>> = listOf(
        SkillContainerPluginConfig::class.java,
        TopGameContainerConfig::class.java,
        ContainerGameContainerConfig::class.java,
        SeatGameContainerConfig::class.java,
        QuaviDexGameContainerConfig::class.java,
        SideCarouselGameContainerConfig::class.java,
        ChatGameContainerConfig::class.java,
        GiftGameContainerConfig::class.java,
        ExtraGameContainerConfig::class.java,
        BottomGameContainerConfig::class.java,
    )

    /**
     * Each call constructs a new ElvoDexComponentRegistry only to read its factories. This class
     * adds none of its own.
     */
    override fun getFactories(): List<ComponentFactory<*>> = ElvoDexComponentRegistry().getFactories()
}
