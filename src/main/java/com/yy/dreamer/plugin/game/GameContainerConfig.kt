package com.yy.dreamer.plugin.game

import com.duowan.mobile.basemedia.watchlive.template.generate.BranchContainerConfig
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig

/**
 * One area of a game room; the components that the registries' factories name for it fill it.
 */
open class GameContainerConfig(parent: TrunkContainerConfig) : BranchContainerConfig(parent)
