package com.yy.dreamer.game.elvodex.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

/**
 * PC房间礼物区域容器
 */
class GiftGameContainerConfig(parent: TrunkContainerConfig) : GameContainerConfig(parent)
