package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间额外区域容器
 */
class ExtraGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
