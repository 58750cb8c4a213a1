// Stand-in for the host's channel event: an event the mic-queue button takes and ignores; the
// channel refreshed (ChannelRefreshEventArgs) is roomevent's.
package channelevent

class IgnoredEventArgs
