/*
 * Supplies a room component whose view is a blank full-size placeholder, logs its lifecycle
 * callbacks, and constructs a VideoHelper on that view once it exists. The video helper is created
 * only after onViewCreated, so it always receives a view already handed back to the base
 * component.
 */
package com.yy.dreamer.weldazo

import roomdetail.RoomDetailInfoEvent
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.video.helper.VideoHelper
import com.yy.mobile.util.log.Logger

class WeldaZoExtraComponent : BaseRoomComponent() {

    /**
     * Shared log tag for every lifecycle message in this component.
     */
    private val tag = "WeldaZoExtraComponent"

    /**
     * 加入房间成功
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View(inflater.context).apply {
            // -1 is MATCH_PARENT for width and height, so the placeholder fills its container.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(tag, "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        Logger.info(tag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.info(tag, "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(tag, "onViewCreated")

        // Posting defers creating the VideoHelper until the view's queued message runs, after
        // onViewCreated has returned.
        view.post {
            // 创建视频管理对象
            VideoHelper(view)
        }

    }
}
