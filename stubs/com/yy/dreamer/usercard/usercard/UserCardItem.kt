// Stand-in for the host's user card: a part of the card (such as its badge) that binds to the
// card's view and user.
package com.yy.dreamer.usercard.usercard

import android.view.View

interface UserCardItem {
    fun initView(view: View, outerContainer: UserCardContainer, userModel: UserModel)

    fun onDestory()
}
