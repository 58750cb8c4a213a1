// Stand-in for the host's plug-in manager: sets up the host's services, merges the resource APKs of
// the plug-in's package in the host and of the host's libraries (the setting "yy.host.resources",
// comma-separated) into the app's assets, then drives a plug-in's entry point (initialize,
// mainEntry, terminate) and reports what the host's registries hold.
package com.yy.mobile.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.AssetManager
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.BaseMediaApi
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.ylink.bridge.CoreApiManager

class HostPluginManager(private val app: Application) : IPluginManager {

    init {
        System.getProperty("yy.host.resources", "").split(",").filter { it.isNotBlank() }.forEach {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(app.assets, it)
        }
        HostServices.install(app)
    }

    override fun getPluginName(): String = "dreamerbaseroom"

    fun initialize(entry: IPluginEntryPoint) = entry.initialize(this)

    fun mainEntry(entry: IPluginEntryPoint, intent: Intent, activity: Activity? = null, parent: ViewGroup? = null) =
        entry.mainEntry(intent, activity, parent)

    fun terminate(entry: IPluginEntryPoint) = entry.terminate(this)

    /** What the host's registries hold now, one line each. */
    fun report(): List<String> = listOf(
        "APIs: " + CoreApiManager.getInstance().registered().joinToString { it.simpleName },
        "Darts: " + DartsApi.registered().joinToString { it.simpleName },
        "Smart factories: " + SmartFlyper.getInstance().registeredFactories().joinToString { it.javaClass.simpleName },
        "room template: " + (BaseMediaApi.instance().roomClz?.name ?: "none"),
        "plugin scope active: " + com.yy.mobile.host.plugin.coroutine.isPluginScopeActive(),
        "activity callbacks: " + activityCallbacks().joinToString { it.javaClass.simpleName.ifEmpty { it.javaClass.name } },
    )

    private fun activityCallbacks(): List<Any> {
        val field = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
        field.isAccessible = true
        return (field.get(app) as Collection<*>).filterNotNull()
    }
}
