// Stand-in for the host's room-feature API: whether the chat shows users' role icons, and whether the
// bottom bar has the message (IM) entry.
package funapi

interface IFunApi {
    fun isSupportRoleTypeInChat(): Boolean

    val isSupportImMsgEnter: Boolean
}
