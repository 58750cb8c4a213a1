// Stand-in for the host's user card: the key of the tab a user card opens on.
package userinfo

object UserInfoTabs {
    fun getUserInfoTabKey(): String = "user_info"
}
