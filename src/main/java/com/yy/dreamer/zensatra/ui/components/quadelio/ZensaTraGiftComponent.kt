/*
 * Gift component for voice rooms. onInit starts gift services and onRelease stops the same ones in
 * the same order. These cover the VOICE emotion state, the fast-input config service, the
 * send-parameter and seat-position registrations, and the confession receiver. The join, leave and
 * enter handlers are empty. The view comes from drbase_gift_container_skill.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import channelutil.ChannelUtils
import roomdetail.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvario.gift.buss.FastInputConfigService
import com.solvario.gift.buss.send.GiftSendManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.reven.ChannelEmotionStateChangeEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.ChannelGiftComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

class ZensaTraGiftComponent: ChannelGiftComponent() {

    private val logTag = ZensaTraGiftComponent::class.java.simpleName
    override fun onInit() {
        super.onInit()
        Logger.debug(logTag, "onInit")
        ChannelEmotionStateChangeEvent.instance.doInit(ZWRoomType.VOICE)
        FastInputConfigService.start()
        // Each registration here pairs with an argument-less unregister in onRelease, so one
        // provider object per manager is expected at a time.
        GiftSendManager.register(ZensaTraSendGiftParams())
        ChannelUtils.register(ZensaTraSeatPositionProvider())

        // The confession receiver is looked up from CoreApiManager on each call, both here and in
        // onRelease.
        CoreApiManager.getInstance().getApi(IConfessionReceiver::class.java).startReceive()
    }

    override fun onRelease() {
        super.onRelease()
        Logger.debug(logTag, "onRelease")
        // Teardown runs after the superclass release and follows the same step order as onInit.
        ChannelEmotionStateChangeEvent.instance.doUnInit(ZWRoomType.VOICE)
        FastInputConfigService.stop()
        GiftSendManager.unregister()
        ChannelUtils.unregister()
        CoreApiManager.getInstance().getApi(IConfessionReceiver::class.java).stopReceive()
    }

    /**
     * These overrides do not call the superclass, so this component does nothing on channel join,
     * leave or enter events.
     */
    override fun onPrireBexEvent(args: ChannelStateArgs) {}

    override fun onGiftCloseEvent(args: ChannelLeaveEvent) {}

    override fun onGiftShowEvent(args: ChannelEnterArgs) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container only supplies layout params and the view is
        // returned unattached.
        val view = inflater.inflate(
            R.layout.drbase_gift_container_skill,
            container, false
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
