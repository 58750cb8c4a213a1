// Stand-in for the host's effect-shield service: whether the user hid the avatar effects.
package effectservice

interface ShieldBgEffectService {
    val isShieldAvatarEffectShow: Boolean
}
