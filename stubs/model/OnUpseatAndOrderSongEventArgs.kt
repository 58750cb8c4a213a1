// Stand-in for the host's KTV event: take a seat and order a song.
package model

class OnUpseatAndOrderSongEventArgs(val songId: Int)
