// Stand-in for the host's room event: the channel's state was refreshed.
package roomevent

class ChannelRefreshEventArgs
