/*
 * Inflates the owner user-control layout and finds the UserOperaControlView in it. Once the view
 * exists, it hands that view and this component to a UserOperaControlBinder. The binder's
 * subscriptions are cleared when the view is destroyed. The three event handlers accept channel
 * arguments and do nothing with them.
 */
package com.yy.dreamer.zensatra.ui.components.useropera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import roomdetail.ChannelEnterArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlView
import zensatra.useroperation.UserOperaControlBinder

// 观众操作区域组件
class SkillUserOperaControlComponent : BaseRoomComponent() {

    private val operaController = UserOperaControlBinder()

    private var operaControlView: UserOperaControlView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout lacks this id the field stays null, and attachController then binds
        // nothing.
        operaControlView = view.findViewById(R.id.user_opera_control_view)
        operaControlView?.contentDescription = "SkillControlView"
        // Binding runs after the view lookup, so the binder only ever receives a view that was
        // actually found.
        attachController()
    }

    @Suppress("UNUSED")
    fun onWaitEvent(args: ChannelEnterArgs) = Unit

    @Suppress("UNUSED")
    fun onSkillEvent(args: ChannelLeaveEvent) = Unit

    @Suppress("UNUSED")
    fun onChannelEvent(args: ChannelStateArgs) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.skill_component_owner_user_control, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super. Each destroyed view drops the binder's subscriptions, and
        // onViewCreated binds again if a new view is created.
        operaController.clearSubscriptions()
    }

    private fun attachController() {
        operaControlView?.let {
            operaController.bind(it, this)
        }
    }

}
