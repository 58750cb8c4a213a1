/*
 * Fragment component for the pk video seat container: it inflates that layout and only logs
 * channel join, leave and view lifecycle events, while room detail updates are ignored.
 */
package com.yy.dreamer.midatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import kotlin.jvm.JvmStatic

/**
* 组队组件:pk 视频位容器
*/
class MidaTiaPkVideoContainerComponent: BaseRoomComponent() {

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): MidaTiaPkVideoContainerComponent {
            return MidaTiaPkVideoContainerComponent()
        }
    }

    /**
     * Only logs the join event and keeps no channel state.
     */
    fun onChannelJoined(args: JoinChannelEvent) {
        Logger.debug("MidaTiaPkVideoContainerComponent","onJoinChannelSuccess() called with: args = $args")
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug("MidaTiaPkVideoContainerComponent","onLeaveCurrentChannel")
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        // 房间详情无需处理
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing container lets the layout root's params resolve, and attachToRoot false leaves
        // attaching to the fragment framework, since attaching here would add the view twice.
        return inflater.inflate(R.layout.drbase_fragment_pk_video_seat_container, container, false)
    }

    override fun onDestroyView() {
        // The base teardown runs before the log line.
        super.onDestroyView()
        Logger.debug("MidaTiaPkVideoContainerComponent","onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("MidaTiaPkVideoContainerComponent", "onViewCreated")
    }


}
