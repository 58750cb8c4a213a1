package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间容器区域配置
 */
class ContainerGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
