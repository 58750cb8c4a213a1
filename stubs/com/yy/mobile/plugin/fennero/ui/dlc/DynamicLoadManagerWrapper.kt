// Stand-in for the host's dynamic-load framework: load() stages a set of components, commit() puts
// the staged ones into their containers and takes out those no longer staged. A config of another
// room kind replaces the last one; one of the same kind or of none is merged into it.
package com.yy.mobile.plugin.fennero.ui.dlc

import androidx.fragment.app.Fragment
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.yy.mobile.util.log.Logger

class DynamicLoadManagerWrapper {

    private var host: IFenveTix? = null
    private val permanent = mutableListOf<DynamicLoadItem>()
    private var lastConfig: FunApi? = null
    private val loaded = LinkedHashMap<DynamicLoadItem, Fragment>()

    fun attach(host: IFenveTix?) {
        this.host = host
    }

    fun getLastConfig(): FunApi? = lastConfig

    fun load(config: FunApi, force: Boolean) {
        val last = lastConfig
        when {
            config.permanent -> permanent.addAll(config.items.filter { it !in permanent })
            force || last == null || (config.tagGroupType != null && config.tagGroupType != last.tagGroupType) -> lastConfig = config
            else -> lastConfig = merge(config, last)
        }
    }

    /** The overlay's items take the place of the base's in the same container. */
    fun merge(overlay: FunApi, base: FunApi): FunApi {
        val containers = overlay.items.map { it.containerId }.toSet()
        return FunApi(base.tagGroupType ?: overlay.tagGroupType, base.items.filter { it.containerId !in containers } + overlay.items)
    }

    fun commit() {
        val target = permanent + (lastConfig?.items ?: emptyList())
        loaded.keys.filter { it !in target }.forEach { item ->
            loaded.remove(item)?.let { host?.removeComponent(it) }
        }
        target.filter { it !in loaded }.forEach { item ->
            val fragment = item.newInstance() ?: return@forEach
            Logger.info(TAG, "commit add ${item.componentClass?.simpleName} -> ${Integer.toHexString(item.containerId)}")
            loaded[item] = fragment
            host?.addComponent(item.containerId, fragment)
        }
    }

    fun loadedComponents(): List<Fragment> = loaded.values.toList()

    fun release() {
        loaded.values.forEach { host?.removeComponent(it) }
        loaded.clear()
        permanent.clear()
        lastConfig = null
    }

    companion object {
        private const val TAG = "DynamicLoadManagerWrapper"

        @JvmField
        val instance = DynamicLoadManagerWrapper()
    }
}
