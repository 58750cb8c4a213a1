// Stand-in for the host's game-switch model: one play entry of the more sheet.
package com.yy.mobile.plugin.fennero.ui.gameswitch.data

import com.yy.mobile.nano.GameSwitchProto

class GameSwitchItem(val info: GameSwitchProto.EntryInfo?)
