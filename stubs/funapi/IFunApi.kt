// Stand-in for the host's room-feature API: whether the chat shows users' role icons, whether the
// bottom bar has the message (IM) entry, whether PC rooms show the game card and the cloud game,
// whether the top bar shows the channel's PSU (then the sub-channel entry hides), and the report of a
// room event (action on a page, or at a position).
package funapi

interface IFunApi {
    fun isSupportRoleTypeInChat(): Boolean

    val isSupportImMsgEnter: Boolean

    fun reportEvent(action: String, page: String)

    val isPcShowPsuInTop: Boolean

    fun reportStat(action: String, position: String)

    val isShowGameCardInPcDorlaNia: Boolean

    val isShowZennoRio: Boolean
}
