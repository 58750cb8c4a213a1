// Stand-in for the host's room event (a misfit name): the hourly-rank entry was tapped; the room opens
// the hourly rank.
package skillroomevent

class EffectConsumer
