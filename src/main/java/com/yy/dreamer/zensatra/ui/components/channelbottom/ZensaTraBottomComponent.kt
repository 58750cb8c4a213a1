/*
 * Builds the bottom button bar of a channel room on top of CommonGiftBtnComponent and keeps its
 * red dot in step with the seat wait list. When the activity is created, the component reads the
 * wait list state once and then subscribes to wait list changes. Each change re-reads the cached
 * list and recomputes a combined red dot from the switch flag and the wait list flag. Event
 * handlers open the room tag selector, the manager tools dialog or the skill wait list. One
 * handler closes the mic in PC_KTV rooms when the phone state permission is missing. Events reach
 * these handlers through a ZensaTraEventBinder that is bound in onEventBind and unbound in
 * onEventUnBind.
 */
package com.yy.dreamer.zensatra.ui.components.channelbottom

import funapi.IFunApi

import events.ManagerToolsEventArgs
import clickevents.ChannelPlayConfigEventArgs as ChannelPlayConfigArgs

import zensatra.ZensaTraService as ChannelDataApi

import android.Manifest
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.yanzhenjie.permission.AndPermission
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.managertool.DorteRexToolsDialogComponent
import com.yy.dreamer.zensatra.ui.components.button.SkillOperationButton
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.config.ChannelStatistics
import com.yy.mobile.plugin.fennero.core.media.MediaService as MediaApi
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomShowSkillWaitListEvent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.CommonGiftBtnComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelConfigEntranceButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMsgButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelPlayCenterButton
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.RoomTagSelectorComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.util.FragmentHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 这个组件已经下线
 */
@Deprecated("已下线")
class ZensaTraBottomComponent : CommonGiftBtnComponent() {

    /**
     * Created on the first onEventBind and kept afterwards, so later bind and unbind cycles reuse
     * the same binder.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        /**
         * Returns a new instance without arguments.
         */
        @NewFragment
        @JvmStatic
        fun newInstance(): ZensaTraBottomComponent {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent\$Companion", arrayOf("newInstance"))
            return ZensaTraBottomComponent()
        }
    }

    /**
     * The wait list dot is set only when the local user is a manager and the cached wait list is
     * not empty. For example, a manager with 3 waiting users gets true, while a non-manager with 3
     * waiting users gets false. A missing ChannelDataApi counts as not a manager with size 0, so
     * the dot is cleared.
     */
    private fun checkWaitingListShowRedDot() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("checkWaitingListShowRedDot"))
        val api = DartsApi.getDartsNullable(ChannelDataApi::class.java)
        val isMe = api?.meIsManager() ?: false
        val waitSize = api?.cacheWaitUserList?.size ?: 0
        MLog.info("ZensaTraBottomComponent", "meIsManager =" + isMe + "  waitSize=" + waitSize)
        setWaitListRedDot(isMe && waitSize > 0)
        // This must run after setWaitListRedDot so the combined check sees the new wait list flag.
        checkNeedShowRedDot()
    }

    /**
     * Work is subscribed on the io scheduler and results are delivered on the main thread, because
     * the handler changes the red dot view. The disposable goes to addDisposable for the base
     * class to dispose. If ChannelDataApi is missing, nothing is subscribed and the dot only
     * reflects the onActivityCreated check.
     */
    private fun registerWaitListEvent() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("registerEvent"))
        val api = DartsApi.getDartsNullable(ChannelDataApi::class.java)
        api?.watchSeatWaitListChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                onSeatWaitListChanged(it)
            }?.let {
                addDisposable(it)
            }
    }

    /**
     * The boolean from the stream is only logged, and the state is re-read from the cache instead.
     */
    private fun onSeatWaitListChanged(result: Boolean) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("registerEvent\$lambda-3", this, result))
        MLog.info("ZensaTraBottomComponent", "watchSeatWaitListChange")
        this.checkWaitingListShowRedDot()
    }

    //检查轮播红点或排麦单红点是否需要显示
    fun checkNeedShowRedDot() {
        // Either flag alone is enough to show the dot. If redDotButton is null, nothing is shown
        // or hidden.
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("checkNeedShowRedDot"))
        MLog.info("ZensaTraBottomComponent", "checkNeedShowRedot mHasSwitchRedDot=" + hasSwitchRedDot() + " mHasWaitListRedDot = " + hasWaitListRedDot())
        if (hasSwitchRedDot() || hasWaitListRedDot()) {
            redDotButton?.showRedDot()
        } else {
            redDotButton?.hideRedDot()
        }
    }

    /**
     * Reads the current room type on each call rather than caching it.
     */
    fun getRoomGameType(): ChannelStatistics {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("getRoomGameType"))
        return ChannelStatistics.currentRoomType()
    }

    /**
     * Base buttons come first, and then these are appended in order: skill operation, optional
     * message, more, config entrance, play center and the extra layout. Without a context, only
     * the base buttons exist.
     */
    override fun initializeButtons() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("initializeButtons"))
        super.initializeButtons()
        context?.let {
            val view = firstButtonView
            if (view != null) {
                // The first button is required to sit in a LinearLayout and, further down, to be a
                // TextView.
                val params: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams
                params.weight = 0f
                // Weight 0 plus a fixed width converts 68 dp to pixels. For example, a density of
                // 3.0 gives 204 px. System resources are used when the app context is unavailable.
                val dp: Float = 68f
                val scale: Float = (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density
                val width = (dp * scale).toInt()
                params.width = width
                view.layoutParams = params
                view.setPadding(0, 0, 0, 0)
                (view as TextView).apply {
                    gravity = Gravity.CENTER
                    text = "聊一聊..."
                }

            }
            SkillOperationButton(lifecycleScope,it).apply {
                contentDescription = "btn_room_bottom_voice"
                addButton(this, true, false)
            }
            val iFunApi = DartsApi.getDartsNullable(IFunApi::class.java)
            // The message button is added only when IFunApi exists and reports that IM message
            // entry is supported.
            if (iFunApi != null && iFunApi.isSupportImMsgEnter) {
                addButton(ChannelMsgButton(it,childFragmentManager), true, false)
            }
            addButton(ChannelMoreButton(it,childFragmentManager), true, false)
            addEntranceButton(ChannelConfigEntranceButton(it).apply {
                setFragmentManager(childFragmentManager)
            }, true, false)
            addButton(ChannelPlayCenterButton(it,childFragmentManager).apply {
                // The room type is fixed when the button is built and does not follow later
                // changes.
                setRoomType(ChannelStatistics.currentRoomType())
            }, true, false)
            val extraLayout = extraLayout
            if (extraLayout != null) {
                addButton(extraLayout, true, false)
            }
        }

    }

    /**
     * The argument is only logged. The selector opens in the child fragment manager with
     * extra_game_id set to 0.
     */
    fun onChannelPlayConfigCenterClick(args: ChannelPlayConfigArgs?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onChannelPlayConfigCenterClickEvent", args))
        MLog.debug("ZensaTraBottomComponent", "onChannelPlayConfigCenterClickEvent")
        FragmentHelper.showFragment(
            activity,
            childFragmentManager,
            bundleOf("extra_game_id" to 0),
            RoomTagSelectorComponent::class.java,
            "RoomTagSelectorComponent"
        )
    }

    /**
     * The dialog opens in the activity's fragment manager rather than the child one. Nothing
     * happens while the fragment has no activity.
     */
    fun onComponentManagerToolsEvent(eventArgs: ManagerToolsEventArgs?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onComponentManagerToolsEvent", eventArgs))
        MLog.debug("ZensaTraBottomComponent", "onComponentManagerToolsEvent")
        if (activity != null) {
            FragmentHelper.showFragment(
                activity,
                activity!!.supportFragmentManager,
                DorteRexToolsDialogComponent::class.java,
                "DorteRexToolsComponent"
            )
        }
    }

    fun onRoomShowSkillWaitListEvent(event: RoomShowSkillWaitListEvent) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onRoomShowSkillWaitListEvent", event))
        // Nothing opens unless the context is a FragmentActivity.
        val act = context
        if (act is FragmentActivity) {
            FragmentHelper.showFragment(
                act,
                act.supportFragmentManager,
                SkillWaitListComponent::class.java,
                "SkillWaitListComponent"
            )
        }
    }

    fun onRoomTagGroupTypeChanged(args: RoomTagGroupTypeChangeEventArgs) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onRoomTagGroupTypeChanged", args))
        val groupType = args.curType
        MLog.debug("ZensaTraBottomComponent", "onRoomTagGroupTypeChanged:$groupType")
        // Only a change to PC_KTV on API level S or higher triggers the permission check. Other
        // group types and older releases leave the mic untouched.
        if (groupType == ZWRoomTagGroupType.PC_KTV) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permissionList = arrayOf(Manifest.permission.READ_PHONE_STATE)
                // If AndPermission.hasPermissions returns false for READ_PHONE_STATE, the mic is closed. A
                // missing MediaApi leaves the mic as it is.
                if (!AndPermission.hasPermissions(
                        context,
                        *permissionList
                    )
                ) {
                    MLog.info("ZensaTraBottomComponent", "has no READ_PHONE_STATE permission")
                    val mediaController = DartsApi.getDartsNullable(MediaApi::class.java)?.micControlCenter()
                    mediaController?.closeMic()
                }
            }
        }
    }

    /**
     * Reading the state before subscribing makes the dot correct even before the first change
     * arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onActivityCreated", savedInstanceState))
        super.onActivityCreated(savedInstanceState)
        checkWaitingListShowRedDot()
        registerWaitListEvent()
    }

    /**
     * Only adds a debug log after the base teardown.
     */
    override fun onDestroy() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onDestroy"))
        super.onDestroy()
        MLog.debug("ZensaTraBottomComponent", "onDestroy")
    }

    override fun onDestroyView() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
    }

    /**
     * bindEvent receives this instance, so the binder targets this component's handlers.
     */
    override fun onEventBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onEventBind"))
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ZensaTraEventBinder()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * The safe call covers an unbind that comes before any bind. The binder is kept for reuse.
     */
    override fun onEventUnBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Adds nothing beyond the base resume apart from the log call.
     */
    override fun onResume() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ZensaTraBottomComponent", arrayOf("onResume"))
        super.onResume()
    }
}
