package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.extra.BaseSideCarouselComponent

// 轮播组件
class ElvoDexSideCarouselComponent : BaseSideCarouselComponent()
