/*
 * Adds nothing of its own; all behaviour comes from CCGiftEffectComponent.
 */
package com.yy.dreamer.game.elvodex.components

import com.solvario.gift.effect.CCGiftEffectComponent

class PcGiftEffectComponent : CCGiftEffectComponent() {
}
