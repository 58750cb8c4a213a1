package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.quavidex.BaseQuaviDexComponent

/**
 * Adds nothing to BaseQuaviDexComponent; all behaviour comes from the base class.
 */
class ElvoDexQuaviDexComponent : BaseQuaviDexComponent()
