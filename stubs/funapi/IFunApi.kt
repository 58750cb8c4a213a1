// Stand-in for the host's room-feature API: whether the chat shows users' role icons, whether the
// bottom bar has the message (IM) entry, whether PC rooms show the game card and the cloud game, and
// the report of a room event (action on a page).
package funapi

interface IFunApi {
    fun isSupportRoleTypeInChat(): Boolean

    val isSupportImMsgEnter: Boolean

    fun reportEvent(action: String, page: String)

    val isShowGameCardInPcDorlaNia: Boolean

    val isShowZennoRio: Boolean
}
