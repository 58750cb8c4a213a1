package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间麦位区域容器
 */
class SeatGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
