// Stand-in for the host's cross-hall PK event: the PK scores changed. Also imported as
// pkevent.SeltaLixUpdateEvent.
package pk

class PkScoreUpdateEvent
