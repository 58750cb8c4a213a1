package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state

/**
 * 管理面板管麦态: the admin panel's control-mic switch (hidden for users who cannot manage the queue).
 */
enum class AdminCtrlState { CtrlMic, ReleaseMic, PanelHidden }
