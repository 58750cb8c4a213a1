package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state

/**
 * 说话状态: whether and how the logged-in user may speak now.
 */
enum class PcVoiceState {
    ClickSpeaking, Speaking, WaitingSpeaking, NoPermissionFreeVoice, ForbidSpeaking, PunishDisableVoice,
    AdminCtrlVoice, AdminReleaseVoice, OnlyAdminSpaking, GuestrobSpeaking, Disable,
    FreeModeNoLogin, ChairModeNoLogin, MicQueueNoLogin
}
