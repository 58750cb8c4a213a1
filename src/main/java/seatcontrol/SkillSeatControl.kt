package seatcontrol

import android.view.View
import com.yy.dreamer.baseroom.common.centercontrol.base.UserOperaFetcher
import com.yy.dreamer.zensatra.ui.components.centercontrol.views.BossSeatActionView
import com.yy.dreamer.zensatra.ui.components.centercontrol.views.DownSeatActionView
import com.yy.dreamer.zensatra.ui.components.centercontrol.views.ResetCharmActionView

/**
 * The seat control of the skill, KTV and mini-game rooms, as registered with
 * [CenterControlRegistry][com.yy.dreamer.baseroom.common.centercontrol.base.CenterControlRegistry]:
 * the control centre's boss-seat switch, down-seat and charm-reset actions.
 */
class SkillSeatControl : UserOperaFetcher() {

    override suspend fun fetchOperaViews(): List<View> {
        val context = delegate?.provideContext() ?: return emptyList()
        return listOf(BossSeatActionView(context), DownSeatActionView(context), ResetCharmActionView(context)).onEach {
            it.attachDelegate(delegate)
            it.doLogic()
        }
    }
}
