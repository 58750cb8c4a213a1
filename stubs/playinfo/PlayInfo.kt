// Stand-in for the host's media SDK: the stream a play status is about (whose video, by uid).
package playinfo

data class PlayInfo(val uid: Long)
