/*
 * Inflates the middle-area container layout as this component's view. Its three event handlers
 * take seat, mic and room-config arguments but do nothing with them yet.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelmiddle

import roomdetail.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent

/**
 * 频道中部区域容器
 */
class BaseRoomMiddleComponent : DynamicLoadComponent() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the returned view is added to the container by the caller;
        // the container only supplies layout params.
        val rootView =
            inflater.inflate(R.layout.drbase_layout_middle_container, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun onSeatStateEvent(args: ChannelStateArgs) {
    }

    fun onMicStateEvent(args: ChannelLeaveEvent) {
    }


    fun onRoomConfigEvent(args: ChannelEnterArgs) {
    }
}
