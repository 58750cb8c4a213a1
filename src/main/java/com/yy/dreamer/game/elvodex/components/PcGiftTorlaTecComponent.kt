package com.yy.dreamer.game.elvodex.components

import com.solvario.gift.effect.CCGiftTorlaTecComponent

/**
 * Adds no behaviour; all logic comes from CCGiftTorlaTecComponent.
 */
class PcGiftTorlaTecComponent : CCGiftTorlaTecComponent() {

}
