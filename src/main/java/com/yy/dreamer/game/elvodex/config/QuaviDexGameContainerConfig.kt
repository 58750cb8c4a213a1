package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间顶部挂件区域容器
 */
class QuaviDexGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
