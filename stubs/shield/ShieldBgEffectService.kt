// Stand-in for the host's effect-shield service: whether the user shields the room's background
// effects (the host's setting; off unless set).
package shield

class ShieldBgEffectService {
    @Volatile
    var shieldBgEffect = false

    fun isShieldBgEffectShow(): Boolean = shieldBgEffect
}
