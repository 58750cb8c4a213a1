// Stand-in for the host's cross-hall PK event: the PK component was shown. Also imported as
// pkevent.SyriRelQueueProvider.
package pk

class SeltaLixShowEvent
