/*
 * Shows the mic up/down bar inside a room. It inflates the bar layout and hands the control view
 * and the host activity to a UserOperaControlPresenter. It then asks that presenter to recompute
 * the button on mic-state and refresh events. The presenter's events are bound when the activity
 * is handed over and unbound when the view is destroyed, so refreshes only draw while the view
 * exists.
 */
package com.yy.dreamer.baseroom.common.useropera

import roomevent.ChannelRefreshEventArgs

import alvorio.MicStateInfoEvent as MicStateInfoEventArgs

import channelevent.IgnoredEventArgs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlView

@Deprecated("yo v1.12 已下线")
class UserOperaControlComponent : BaseRoomComponent() {

    private var controlView: UserOperaControlView? = null
    private val presenter: UserOperaControlPresenter = UserOperaControlPresenter()

    fun onMicStateInfoEvent(args: MicStateInfoEventArgs) {
        refresh()
    }

    fun onIgnoredEvent(args: IgnoredEventArgs) {
    }

    fun onRefreshEvent(args: ChannelRefreshEventArgs) {
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dr_base_layout_op_bar_8v9, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onEventUnBind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controlView = view.findViewById(R.id.cop5room_user_opera_control)
        initPresenter()
        refresh()
    }

    private fun initPresenter() {
        // The view is handed over first so that refreshes triggered once setActivity binds events
        // have a view to draw into.
        presenter.setControlView(controlView)
        val activity = requireActivity()
        presenter.setActivity(activity)
        refresh()
    }

    private fun refresh() {
        presenter.refresh()
    }

}
