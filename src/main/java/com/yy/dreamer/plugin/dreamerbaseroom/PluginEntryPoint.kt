/*
 * Plugin lifecycle entry for the dreamerbaseroom plugin: the host calls initialize to set up the
 * plugin, mainEntry to hand it an intent, and terminate to tear it down. initialize registers
 * APIs, protocol factories and Darts beans, starts observers and configuration loading, and
 * finally starts RoomLifecycle, all inside one PerfTrace section. Two pieces of state link
 * initialize and terminate: the bindChannelJsModule field, which is registered in one and
 * unregistered in the other, and the plugin coroutine scope, which GlobalBindChannelWatcher is
 * given and which terminate cancels. terminate undoes the watchers, the module, the scope and
 * RoomLifecycle, but not the API, factory or Darts registrations.
 */
package com.yy.dreamer.plugin.dreamerbaseroom

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.duowan.mobile.basemedia.api.template.BaseMediaApi
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.android.sniper.apt.darts.`dreamerbaseroom$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`zensatra$$$DartsFactory$$$proxy`
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroom.template.BaseRoomFenveTix
import com.yy.dreamer.zensatra.core.follow.FollowCenter
import com.yy.dreamer.zensatra.manager.config.RoomKickOutConfigManager
import com.yy.dreamer.obbevia.bind.GlobalBindChannelWatcher
import com.yy.dreamer.obbevia.bind.UgcBindChannelJsModule
import com.yy.dreamer.pcroomgame.PluginBus
import com.yy.mobile.host.plugin.coroutine.cancelPluginScope
import com.yy.mobile.host.plugin.coroutine.pluginScope
import com.yy.mobile.lifecycle.channel.ChannelLifecycleOwner
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager

import factory.DreamerRoomFactory
import factory.ZensaTraFactory

import kotlin.jvm.JvmField

import perf.PerfTrace

import roomlifecycle.RoomLifecycle

/**
 * A Kotlin object, so the host and every caller share one instance whose fields live as long as
 * the class stays loaded.
 */
object PluginEntryPoint : IPluginEntryPoint {

    @JvmField
    var initalizer: IPluginInitalizer? = null

    /**
     * Kept in a field so that terminate unregisters the same module instance that initialize
     * registered.
     */
    private val bindChannelJsModule = UgcBindChannelJsModule()

    override fun initialize(manager: IPluginManager) {
        // Opens a trace section that the endSection call with the same name closes at the end of
        // initialize.
        PerfTrace.beginSection("@PluginInitialize_dreamerbaseroom")
        // The returned value is discarded; the call runs only for whatever get() does on first
        // access.
        PluginBus.INSTANCE.get()
        // Maps the interface to its implementation class, so CoreApiManager lookups of
        // IPcCommonApi resolve to PcCommonApiImpl.
        CoreApiManager.getInstance().putApi(IPcCommonApi::class.java, PcCommonApiImpl::class.java)
        SmartFlyper.FlyperHolder.get().registerFactory(ZensaTraFactory())
        SmartFlyper.FlyperHolder.get().registerFactory(DreamerRoomFactory())
        // Runs synchronously, before the main-thread post below, so Darts setup, the room class
        // upgrade and DreamerRoomInitializer are already done when the steps after it run.
        dartsInitialize()
        // Posted to the main thread, where lifecycle observers must be added, so the context may be
        // attached after initialize returns; nothing later here may rely on it.
        YYTaskExecutor.postToMainThread {
            val owner = ChannelLifecycleOwner
            val appContext = AppContextHolder.getInstance().appContext
            owner.attachContext(appContext)
        }

        FollowCenter.observePublessState()
        RoomKickOutConfigManager.INSTANCE.load()
        // Registered with pluginScope(), which terminate cancels; the cast to Application throws
        // ClassCastException if the app context is any other Context.
        GlobalBindChannelWatcher
            .register(pluginScope(), AppContextHolder.getInstance().appContext as Application)
        bindChannelJsModule.register()
        // Started last, and terminate stops it first, so the room lifecycle only runs while
        // everything else is registered.
        RoomLifecycle.Holder.start()
        PerfTrace.endSection("@PluginInitialize_dreamerbaseroom")
    }

    /**
     * darts bean初始化
     */
    fun dartsInitialize() {
        // Only DartsApi.init is guarded: if it throws, the error is logged and the room class
        // upgrade and DreamerRoomInitializer still run.
        try {
            // Both proxy factories go into one array and are passed to a single init call.
            val factories: Array<DartsFactory> =
                arrayOf(`zensatra$$$DartsFactory$$$proxy`(), `dreamerbaseroom$$$DartsFactory$$$proxy`())
            DartsApi.init(factories)
        } catch (e: Exception) {
            Logger.e("DreamerBaserRoomEntry", "DartsApi init error", e)
        }
        // Gives BaseMediaApi BaseRoomFenveTix as the room class to use.
        BaseMediaApi.instance()
            .upgradeRoomClz(BaseRoomFenveTix::class.java)

        DreamerRoomInitializer.initialize()
    }

    override fun mainEntry(intent: Intent, activity: Activity?, parentView: ViewGroup?) {
        // The elvis operator returns early when the intent has no action, so action is never null
        // at the log call despite its String? type.
        val action: String? = intent.action ?: return
        Logger.w("DreamerBaserRoomEntry", "main entry action: %s", action)
    }

    override fun terminate(manager: IPluginManager) {
        RoomLifecycle.Holder.stop()
        GlobalBindChannelWatcher.unregister(AppContextHolder.getInstance().appContext as Application)
        bindChannelJsModule.unregister()
        // Cancelled last, after the watcher and JS module are unregistered, and with a reason
        // string.
        cancelPluginScope("DreamerBaserRoomEntry terminate")
    }
}
