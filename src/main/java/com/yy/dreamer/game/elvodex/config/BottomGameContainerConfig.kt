package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间底部容器
 */
class BottomGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
