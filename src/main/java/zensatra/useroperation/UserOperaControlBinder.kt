/*
 * Drives one seat-action button from the user's room state. bind() stores the view and fragment,
 * then subscribes; after that, each onUserStateChanged call chooses a label, colour, badge number,
 * icon and click action for the state and applies them to the view. The compere gets the view
 * hidden. States not handled here leave it visible with its earlier content. Fragment-based click
 * actions read the fragment only when tapped, so after clearSubscriptions they do nothing.
 */
package zensatra.useroperation

import zensatra.ZensaTraService
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.zensatra.userstate.UserStateWatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.centercontrol.UserCenterControlComponent
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.dreamer.zensatra.userstate.UserState
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlView
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlData
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.ClickUtils
import locator.ServiceLocator
import com.yy.dreamer.plugin.dreamerbaseroomx.R

/**
 * 管理用户操作按钮（上座、下座、候场、控制中心）
 */
class UserOperaControlBinder : UserStateWatcher() {
    override fun isManagerRole(): Boolean = true

    /**
     * Set by bind() and cleared by clearSubscriptions(); while controlView is null, state changes
     * return at once.
     */
    private var controlView: UserOperaControlView? = null
    private var fragment: Fragment? = null

    /**
     * Does nothing until bind() has set the view, or while ZensaTraService is unavailable.
     */
    override fun onUserStateChanged(state: UserState) {
        val view = controlView ?: return
        // The service is looked up again on every state change rather than kept in a field.
        val channelService = DartsApi.getDartsNullable(ZensaTraService::class.java) ?: return
        val isCompere = channelService.meIsCompere()

        // The early return skips setup, so the hidden view keeps its previous text and listener.
        if (isCompere) {
            view.visibility = View.GONE
            return
        }
        // This is set before the state switch, so an unhandled state leaves the view visible with
        // whatever the previous state applied.
        view.visibility = View.VISIBLE

        // Each handled branch assigns both vals, and the else branch returns, so both are always
        // assigned before setup.
        val text: UserOperaControlData
        val clickListener: View.OnClickListener
        when (state) {
            // Not logged in: a tap opens the login screen through the navigation API instead of
            // requesting a seat.
            UserState.NO_LOGIN -> {
                val limitCm = ContextCompat.getColor(view.context, R.color.color_FFDADADA)
                text = UserOperaControlData(
                    text = "\u4e0a\u5ea7",
                    textColor = limitCm,
                    leftCompoundDrawable = R.drawable.skill_room_cover_icon_people_up_seat_unlogin
                )
                clickListener = View.OnClickListener {
                    ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                        .toLogin(view.context, false, false)
                }
            }
            UserState.IS_MANAGER -> {
                val manageText = view.context.getString(R.string.control_center)
                val limitCm = ContextCompat.getColor(view.context, R.color.color_FFDADADA)
                // The badge shows the size of the whole cached wait list; for example, three
                // waiting users show 3. It is read only here, when the state changes.
                val waitNum = channelService.getCacheWaitUserList().size
                text = UserOperaControlData(
                    text = manageText,
                    textColor = limitCm,
                    num = waitNum,
                    leftCompoundDrawable = R.drawable.skill_room_cover_icon_seat_manager
                )
                clickListener = View.OnClickListener {
                    // Opens the control centre only while a fragment is bound and attached to an
                    // activity; otherwise the tap is ignored.
                    fragment?.let { f ->
                        f.activity?.let { activity ->
                            ClickUtils.showUI(
                                activity,
                                activity.supportFragmentManager,
                                UserCenterControlComponent::class.java,
                                "UserCenterControlComponent"
                            )
                        }
                    }
                }
            }
            UserState.IN_SEAT -> {
                val limitCm = ContextCompat.getColor(view.context, R.color.color_FFDADADA)
                val downSeatText = "\u4e0b\u5ea7"
                text = UserOperaControlData(
                    text = downSeatText,
                    textColor = limitCm,
                    leftCompoundDrawable = R.drawable.skill_room_cover_icon_people_down_seat
                )
                clickListener = View.OnClickListener {
                    // The down-seat request runs in the fragment's lifecycle scope.
                    fragment?.let { f ->
                        f.lifecycleScope?.let { lifecycleScope ->
                            channelService.selfDownSeat(lifecycleScope)
                        }
                    }
                }
            }
            UserState.IN_WAIT_LIST -> {
                // 找出自己在候场列表 index
                val myUid = LoginHelper.getMyUid()
                val waitListData = channelService.getCacheWaitUserList()
                // Entries store uid as a string, so the numeric uid is converted with toString()
                // before comparing.
                val myIndex = waitListData.indexOfFirst { it.uid == myUid.toString() }
                // The badge position is 1-based: index 0 shows 1 and index 4 shows 5. If the
                // user's uid is not in the cached list, the badge is 0.
                text = UserOperaControlData(
                    text = "\u5019\u573a\u4e2d",
                    textColor = ContextCompat.getColor(view.context, R.color.color_FFDADADA),
                    num = if (myIndex < 0) 0 else myIndex + 1,
                    leftCompoundDrawable = R.drawable.skill_room_cover_icon_people_wait
                )
                clickListener = View.OnClickListener {
                    fragment?.let { fg ->
                        fg.activity?.let { activity ->
                            ClickUtils.showUI(
                                activity,
                                activity.supportFragmentManager,
                                SkillWaitListComponent::class.java,
                                "SkillWaitListComponent"
                            )
                        }
                    }
                }
            }
            // Default case: a tap asks the service to take a seat, passing null as the second
            // argument.
            UserState.DEF_UP_TO_SEAT -> {
                val limitCm = ContextCompat.getColor(view.context, R.color.color_FFDADADA)
                val upSeatText = "\u4e0a\u5ea7"
                text = UserOperaControlData(
                    text = upSeatText,
                    textColor = limitCm,
                    leftCompoundDrawable = R.drawable.skill_room_cover_icon_people_up_seat
                )
                clickListener = View.OnClickListener {
                    fragment?.let { f ->
                        f.lifecycleScope?.let { lifecycleScope ->
                            channelService.selfUpToSeat(lifecycleScope, null)
                        }
                    }
                }
            }
            else -> return
        }
        // Reached only from a handled branch, and the listener is replaced each time, so a tap
        // acts on the latest handled state.
        view.setup(text)
        view.setOnClickListener(clickListener)
    }

    /**
     * The view and fragment are stored before subscribeToChanges, so any callback arriving after
     * subscription finds them set.
     */
    fun bind(view: UserOperaControlView, frag: Fragment) {
        controlView = view
        fragment = frag
        subscribeToChanges()
    }

    override fun clearSubscriptions() {
        // Runs the base cleanup first, then drops the references: later state changes return
        // early, and fragment-based click actions ignore taps.
        super.clearSubscriptions()
        controlView = null
        fragment = null
    }
}
