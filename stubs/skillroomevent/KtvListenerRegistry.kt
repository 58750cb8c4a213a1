// Stand-in for the host's room event (a misfit name): the KTV rank entry was tapped; the room opens
// the KTV rank.
package skillroomevent

class KtvListenerRegistry
