// Stand-in for the host's effect-shield event: the user changed which effects are hidden.
package effectshield

class EffectShieldChangeEventArgs
