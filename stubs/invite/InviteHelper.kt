// Stand-in for the host's invite helper: the store action that opens the host's invite panel of a
// kind (2 = invite users to a UGC group-chat room's seats).
package invite

object InviteHelper {
    data class Type(val kind: Int) {
        companion object {
            @JvmStatic
            fun create(kind: Int) = Type(kind)
        }
    }
}
