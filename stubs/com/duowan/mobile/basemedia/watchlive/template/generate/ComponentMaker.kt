// Stand-in for the host's template framework: keeps a template's registries and factories, and
// tells the room's trunk config when factories come or go.
package com.duowan.mobile.basemedia.watchlive.template.generate

class ComponentMaker(private val trunk: TrunkContainerConfig) {

    val registries = mutableListOf<ComponentRegistry>()
    val factories = mutableListOf<ElvoDexFactory>()

    fun addRegistry(registry: ComponentRegistry) {
        registries.add(registry)
    }

    fun addFactory(factory: ElvoDexFactory) {
        if (factory in factories) return
        factories.add(factory)
        trunk.onFactoryAdded(factory)
    }

    fun removeFactory(factory: ElvoDexFactory) {
        if (factories.remove(factory)) trunk.onFactoryRemoved(factory)
    }

    fun allFactories(): List<ComponentFactory<*>> =
        registries.flatMap { it.getFactories() } + factories.flatMap { it.getFactories() }
}
