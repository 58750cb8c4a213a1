// Stand-in for the host's room event: open the name panel of the seat at position (its index).
package micname

class MicNameArgs(val position: Int)
