// Stand-in for the host's channel SDK events of the mic queue and speaking rights: the queue
// changed (its list and top), a first user joined it, the top user's turn or clock changed, the
// queue was cleared or its user left, a manager disabled or controlled the mic, the admin roles
// changed, and a user's voice was disabled or restored.
package channelevent

class ChannelMicStateUpdateMicQueueEvent(val micList: List<Long>?, val oldTopUid: Long = 0L, val newTopUid: Long = 0L, val changeTop: Boolean = false)

class ChannelMicStateFirstAddMicEvent(val micUid: Long)

class ChannelMicStateTurnEvent(val micUid: Long, val time: Int)

class ChannelMicStateFirstMicStopUpdateClockEvent(val interval: Int)

class ChannelMicStateStopClockEvent(val interval: Int)

class ChannelMicStateIsClearEvent

class ChannelMicStateIsLeaveEvent

class ChannelMicStateDisableEvent(val isDisableMic: Boolean, val admin: Long)

class ChannelMicStateControlMicEvent(val isControlMic: Boolean, val time: Int, val admin: Long)

class ChannelAdminRolesChangeEvent

class ChannelDisableVoiceEventArgs(val userId: Long, val isDisable: Boolean)
