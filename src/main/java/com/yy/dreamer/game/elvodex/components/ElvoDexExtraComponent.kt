/*
 * Adds nothing of its own; all behaviour comes from BaseExtraComponent.
 */
package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.extra.BaseExtraComponent

class ElvoDexExtraComponent :BaseExtraComponent(){

}
