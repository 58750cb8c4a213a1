// Stand-in for the host's KTV event: open the karaoke station.
package model

class ReservedMarker
