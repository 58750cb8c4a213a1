package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间侧边轮播容器
 */
class SideCarouselGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
