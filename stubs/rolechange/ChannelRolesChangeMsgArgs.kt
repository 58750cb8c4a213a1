// Stand-in for the host's channel SDK event: a user's role in the channel changed (enabled: given,
// not taken away), with the user's nick and the role's badge type.
package rolechange

class ChannelRolesChangeMsgArgs(val uid: Long, val userName: String, val role: Int, val iconType: Int, val enabled: Boolean)
