// Stand-in for the host's room event: the play-config centre entry was tapped (the room opens its tag
// selector). Also imported as channelargs.ChannelPlayConfigEventArgs.
package clickevents

class ChannelPlayConfigEventArgs
