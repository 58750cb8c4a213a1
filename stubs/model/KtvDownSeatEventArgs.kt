// Stand-in for the host's KTV event: the user asks to leave the seat; songState 0 = singing now.
package model

class KtvDownSeatEventArgs(val songState: Int)
