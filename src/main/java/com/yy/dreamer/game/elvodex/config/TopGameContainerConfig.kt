package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间头部容器
 */
class TopGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
