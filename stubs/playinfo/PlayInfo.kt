// Stand-in for the host's media SDK: which video a player state is about (the user and the position).
package playinfo

data class PlayInfo(val uid: Long, val index: Int)
