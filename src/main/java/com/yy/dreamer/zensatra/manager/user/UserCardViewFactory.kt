/*
 * Supplies user card views. create returns a new provider. Each provider builds a card by wrapping
 * the uid, the setting flag and the host in a SkillUserCardContainer, creating its view with the
 * "other" bottom item style and attaching a default callback. A provider keeps only its latest
 * container, so releasing it is tied to the next getView or to onDestroy.
 */
package com.yy.dreamer.zensatra.manager.user

import android.app.Activity
import android.view.View
import usercardstyle.BottomItemStyle
import com.yy.dreamer.usercard.ChannelUserCardContain
import com.yy.dreamer.usercard.biz.PcChannelUserCardContain
import com.yy.dreamer.usercard.usercard.DefaultUserCardCallback
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardHost
import com.yy.mobile.plugin.fennero.core.api.ComponentVisibilityArgs
import com.yy.mobile.plugin.fennero.core.api.UserCardViewSource

class UserCardViewFactory : ComponentVisibilityArgs {
    override fun create(): UserCardViewSource = UserCardViewProvider()

    class UserCardViewProvider : UserCardViewSource {
        private var userCardContain: ChannelUserCardContain? = null
        override fun getView(activity: Activity, uid: Long, isSetting: Boolean, provider: ChannelUserCardHost): View {
            // Releasing first means a second getView does not leave the earlier container
            // unreleased when the field is overwritten.
            onDestroy()
            val contain: PcChannelUserCardContain = SkillUserCardContainer(uid, isSetting, true, provider)
            userCardContain = contain
            val cardContainer = contain.createView(
                activity,
                BottomItemStyle.BottomItemStyleOther
            )
            cardContainer.setCallback(DefaultUserCardCallback())
            return cardContainer
        }

        // A second call finds the field null and does nothing.
        override fun onDestroy() {
            userCardContain?.release()
            userCardContain = null
        }
    }
}
