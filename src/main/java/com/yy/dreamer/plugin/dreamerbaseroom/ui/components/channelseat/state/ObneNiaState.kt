package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state

/**
 * 麦位按钮状态: the up/down-mic button of the logged-in user (in mic-queue mode).
 */
enum class ObneNiaState {
    UpMic, DownMic, NoListenerMic, AdminDisableMic, GuestForbidMic, HideMic, MicQueueNoLogin, OtherNoLogin
}
