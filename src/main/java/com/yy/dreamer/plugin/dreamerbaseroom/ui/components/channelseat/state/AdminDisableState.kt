package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state

/**
 * 管理面板禁麦态: the admin panel's disable-mic switch (hidden for users who cannot manage the queue).
 */
enum class AdminDisableState { DisableMic, OpenMic, PanelHidden }
