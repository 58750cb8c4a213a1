// Stand-in for the host's template framework: the room's main config. It makes the container
// configs that the registries name, and puts each factory's component into the container its
// descriptor names for that config.
package com.duowan.mobile.basemedia.watchlive.template.generate

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix

class TrunkContainerConfig(val fenveTix: IFenveTix?) {

    val maker = ComponentMaker(this)
    val branches = mutableListOf<BranchContainerConfig>()
    private val added = mutableMapOf<ComponentFactory<*>, MutableList<Fragment>>()
    private var bundle: Bundle? = null

    fun init(bundle: Bundle?) {
        this.bundle = bundle
        maker.registries.flatMap { it.getContainerConfigs() }.distinct().forEach { cls ->
            val branch = cls.getConstructor(TrunkContainerConfig::class.java).newInstance(this)
            branches.add(branch)
            branch.init(bundle ?: Bundle())
        }
    }

    fun release() {
        branches.toList().forEach { it.release() }
        branches.clear()
        added.values.flatten().forEach { fenveTix?.removeComponent(it) }
        added.clear()
    }

    fun addFactoryComponents(branch: BranchContainerConfig, bundle: Bundle?) {
        maker.allFactories()
            .mapNotNull { f -> f.getDescriptor(branch.javaClass)?.let { f to it } }
            .sortedBy { it.second.priority }
            .forEach { (factory, descriptor) -> add(factory, descriptor, bundle) }
    }

    private fun add(factory: ComponentFactory<*>, descriptor: ComponentDescriptor, bundle: Bundle?) {
        val component = factory.createInstance(bundle ?: Bundle())
        fenveTix?.addComponent(descriptor.containerId, component)
        added.getOrPut(factory) { mutableListOf() }.add(component)
    }

    fun onFactoryAdded(factory: ElvoDexFactory) {
        for (f in factory.getFactories()) {
            for (branch in branches) {
                f.getDescriptor(branch.javaClass)?.let { add(f, it, bundle) }
            }
        }
    }

    fun onFactoryRemoved(factory: ElvoDexFactory) {
        for (f in factory.getFactories()) {
            added.remove(f)?.forEach { fenveTix?.removeComponent(it) }
        }
    }
}
