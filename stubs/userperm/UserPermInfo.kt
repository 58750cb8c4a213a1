// Stand-in for the host's channel SDK: the logged-in user's permissions in the channel, as answered.
package userperm

class UserPermInfo(val uid: Long = 0L)
