package com.yy.dreamer.pcroomgame.template

import android.os.Bundle

import app.elvodex.registry.ElvoDexComponentRegistry

import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.duowan.mobile.basemedia.watchlive.template.generate.ElvoDexFactory
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomType
import com.duowan.mobile.dispatcher.schedule.GameTypeListener
import com.duowan.mobile.dispatcher.schedule.GameTypeScheduler
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskUtil
import com.yy.mobile.plugin.fennero.ui.channeltemplate.ChannelTemplate
import com.yy.mobile.util.log.Logger

/**
 * PC模版的模版
 */
class ElvoDexFenveTix(room: IFenveTix?) : ChannelTemplate(room), GameTypeListener {

    companion object {
        private const val TAG = "#\u7ec4\u4ef6#ElvoDexFenveTix"

        /**
         * One registry instance is shared by every room, created lazily on first use.
         */
        private val elvoDexFactory: ElvoDexFactory by lazy { ElvoDexComponentRegistry() }
    }

    private var attachedFactory: Boolean = false

    init {
        Logger.i(TAG, "ElvoDexFenveTix initialized")
    }

    /**
     * Attach PC room components factory
     *
     * @param layoutConfig Current layout configuration that triggered the attachment
     */
    private fun attachFactory(layoutConfig: LayoutConfig?) {
        Logger.d(TAG, "Switching to PC template configuration, layoutConfig: $layoutConfig")
        attachedFactory = true

        // Use ElvoDexComponentRegistry to attach the PC room components
        try {
            root?.maker?.addFactory(elvoDexFactory)
            Logger.i(TAG, "PC room factory attached successfully")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to attach PC room factory", e)
            // The flag is cleared on failure so the next base-room config tries to attach again.
            attachedFactory = false
        }
    }

    /**
     * Detach PC room components factory
     */
    private fun detachFactory() {
        Logger.d(TAG, "Detaching PC template configuration")
        // The flag is cleared even if removal throws, so a later base-room config attaches again.
        attachedFactory = false

        // Remove PC room components
        try {
            root?.maker?.removeFactory(elvoDexFactory)
            Logger.i(TAG, "PC room factory detached successfully")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to detach PC room factory", e)
        }
    }

    /**
     * Register event listeners
     */
    private fun registerEventListeners() {
        GameTypeScheduler.addListener(this)
    }

    /**
     * Unregister event listeners
     */
    private fun unregisterEventListeners() {
        GameTypeScheduler.removeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Register event listeners
        registerEventListeners()
    }

    override fun onDestroy() {
        // Unregister event listeners
        unregisterEventListeners()
        super.onDestroy()
    }

    /**
     * Handle layout configuration changes
     *
     * @param layoutConfig New layout configuration
     */
    override fun onLayoutConfigChanged(layoutConfig: LayoutConfig?) {
        // Use PC template for base rooms; with the ZW mask type a missing config also counts as base room
        val isBaseRoom = if (MaskUtil.maskType() == MaskType.ZW) {
            // Under the ZW mask a null config counts as a base room, so the factory is attached
            // even before any layout arrives.
            layoutConfig == null || layoutConfig.roomType == RoomType.ROOM_BASE.value
        } else {
            // Under any other mask a null config is not a base room, and it detaches an attached
            // factory.
            layoutConfig != null && layoutConfig.roomType == RoomType.ROOM_BASE.value
        }
        Logger.d(TAG, "onLayoutConfigChanged layoutConfig: $layoutConfig isAttachedFactory:$attachedFactory")
        // Only a change of state acts: a base room with nothing attached attaches, and a non-base
        // room with a factory attached detaches. Repeated configs of the same kind do nothing.
        when {
            isBaseRoom && !attachedFactory -> {
                // Attach PC room factory for base room if not already attached
                attachFactory(layoutConfig)
            }

            !isBaseRoom && attachedFactory -> {
                // Detach PC factory when leaving base room
                detachFactory()
            }
        }
    }

}
