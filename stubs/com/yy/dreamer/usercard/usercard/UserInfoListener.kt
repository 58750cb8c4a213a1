// Stand-in for the host's user card: told when the card's user info changes.
package com.yy.dreamer.usercard.usercard

import com.yy.core.user.bean.ZyUserInfo

interface UserInfoListener {
    fun onUserChanged(user: ZyUserInfo)
}
