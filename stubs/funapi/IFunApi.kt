// Stand-in for the host's room-feature API: whether the chat shows users' role icons.
package funapi

interface IFunApi {
    fun isSupportRoleTypeInChat(): Boolean
}
