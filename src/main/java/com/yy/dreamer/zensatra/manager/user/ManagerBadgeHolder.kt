/*
 * Shows or hides a role badge on a user card. initView registers this holder on the user model and
 * finds the badge image. Each later user update asks ZensaTraManagerCore for that user's role type
 * and picks the badge from the answer.
 */
package com.yy.dreamer.zensatra.manager.user

import android.view.View
import android.widget.ImageView
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.dreamer.usercard.usercard.UserCardContainer
import com.yy.dreamer.usercard.usercard.UserCardItem
import com.yy.dreamer.usercard.usercard.UserInfoListener
import com.yy.dreamer.usercard.usercard.UserModel

class ManagerBadgeHolder : UserCardItem, UserInfoListener {
    private var badgeView: ImageView? = null

    override fun initView(view: View, outerContainer: UserCardContainer, userModel: UserModel) {
        userModel.addUserListener(this)
        badgeView = view.findViewById(R.id.iv_skill_manager_role_badge)
    }

    override fun onDestory() {
    }

    override fun onUserChanged(user: ZyUserInfo) {
        // Role type 1 shows the manager drawable, and any other positive type shows the special
        // one, so type 2 gets the special badge. Zero or a negative type hides the badge.
        ZensaTraManagerCore.getRoleType(user.uid).let {
            if (it > 0) {
                    badgeView?.setImageResource(
                        if (it == 1) R.drawable.icon_manager_bage
                        else R.drawable.icon_special_bage
                    )
                badgeView?.visibility = View.VISIBLE
            } else badgeView?.visibility = View.GONE
        }
    }
}
