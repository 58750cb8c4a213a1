// Stand-in for the host's game-switch model: one play entry of the more sheet.
package com.yy.mobile.plugin.fennero.ui.gameswitch.data

class GameSwitchItem(val info: Any?)
