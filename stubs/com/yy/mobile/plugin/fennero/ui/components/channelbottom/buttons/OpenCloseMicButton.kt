// Stand-in for the host's bottom-bar mic button: shows the host's mic switch (the one the more
// sheet's mic row flips) and flips it on a tap (the media SDK tells MicStateInfoEvent). As the
// room's mic-state listener (SeatStateListener) it is turned off, showing 禁麦, while the user's
// voice is disabled (by a manager or a punishment).
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import alvorio.MicStateInfoEvent
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminCtrlState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminDisableState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.ObneNiaState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.PcVoiceState
import com.yy.mobile.EventCenter
import galratra.events.SeatStateListener

class OpenCloseMicButton(context: Context) : TextView(context), SeatStateListener {

    init {
        gravity = Gravity.CENTER
        show()
        setOnClickListener {
            MicToggleAction.micOpen = !MicToggleAction.micOpen
            show()
            EventCenter.getDefault().post(MicStateInfoEvent(isOpen = if (MicToggleAction.micOpen) 1 else 0))
        }
    }

    private fun show() {
        text = if (!isEnabled) "禁麦" else if (MicToggleAction.micOpen) "闭麦" else "开麦"
    }

    override fun onMicStateChange(micState: ObneNiaState) {}

    override fun onVoiceStateChange(voiceState: PcVoiceState) {
        isEnabled = voiceState != PcVoiceState.ForbidSpeaking && voiceState != PcVoiceState.PunishDisableVoice
        show()
    }

    override fun onAdminPanelStateChange(disableState: AdminDisableState, ctrlState: AdminCtrlState) {}
}
