package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间聊天区域容器
 */
class ChatGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
