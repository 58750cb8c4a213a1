package model

/**
 * Posted when a KTV singer leaves the seat while one of their songs is queued: the song's index,
 * so the KTV flow can ask first.
 */
data class SongIdHolder(val songIndex: Int)
