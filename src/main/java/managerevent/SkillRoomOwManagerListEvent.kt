package managerevent

/**
 * Posted when the room owner and manager list changed: the uids of those in the room.
 */
data class SkillRoomOwManagerListEvent(val uids: List<Long>)
