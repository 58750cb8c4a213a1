/*
 * Starts a separate PK plugin inside this component's container view, and stops it whenever the
 * room goes away. The inflated view is kept in pkView. onViewCreated and onJoinChannelSuccess
 * start the plugin into that view when the room feature config allows PK. Leaving the channel,
 * release, view destruction and a pre-selected slide each stop the plugin. The component registers
 * as a LiveSlideListener when its view is created and unregisters when the view is destroyed, and
 * onLivePreSelect is the only slide callback that acts.
 */
package com.yy.dreamer.baseroom.common.channelpk

import roomdetail.RoomDetailInfoEvent
import app.room.config.RoomFeatureConfig as RoomBundleService
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPKLoadedSampling
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.small.ApiLocator
import com.yy.mobile.util.log.Logger

class ElvoDexPKComponent : DynamicLoadComponent(), LiveSlideListener {
    companion object

    private val TAG = "ElvoDexPKComponent"

    private var pkView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logs a PK-load sampling event before the container is inflated. onLivePreSelect logs the
        // same event when another slide is about to be selected.
        StatisticMonitorService.get(RoomPKLoadedSampling::class.java).addEvent("event1")
        return inflater.inflate(R.layout.drbase_layout_pc_room_pk_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so onJoinChannelSuccess can start the plugin into the same container later. It
        // stays null until the view exists, so a join that arrives earlier starts nothing.
        pkView = view
        if (DartsApi.getDartsNullable(RoomBundleService::class.java).isSupportShowPKView()) {
            loadPKView(view)
        }
        ServiceLocator.get(LiveSlideManager::class.java)?.addLiveSlideListener(this)
    }

    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        if (DartsApi.getDartsNullable(RoomBundleService::class.java).isSupportShowPKView()) {
            pkView?.let { loadPKView(it) }
        }
    }

    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        removePKView()
    }

    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {

    }

    override fun onRelease() {
        super.onRelease()
        removePKView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removePKView()
        // Paired with the registration in onViewCreated, so the slide manager keeps no listener
        // after this view is destroyed.
        ServiceLocator.get(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
    }

    private fun loadPKView(view: View) {
        Logger.debug(TAG, "[kpw][smallStart][pk插件启动]")
        // The cast throws if the view passed in is not a ViewGroup. The plugin is started by the
        // PK_START action with the host activity.
        ApiLocator.startPlugin(Intent("PK_START"), activity, view as ViewGroup)
    }

    private fun removePKView() {
        Logger.debug(TAG, "[kpw][smallStart][pk插件结束]")
        // Several teardown paths call this, so it can run more than once for one start, for
        // example onRelease followed by onDestroyView.
        ApiLocator.stopPlugin(Intent("PK_END"), activity)
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        Logger.debug(TAG, "onLivePreSelect")
        removePKView()
        StatisticMonitorService.get(RoomPKLoadedSampling::class.java).addEvent("event1")
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }
}
