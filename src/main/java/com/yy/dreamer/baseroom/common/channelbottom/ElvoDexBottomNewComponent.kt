/*
 * Builds the bottom button bar of a channel room screen and shows a one-time bubble tip above the
 * manager-tools button for users with a high enough role. initializeButtons adds the buttons and
 * then calls initData, which binds the presenter to the hosting activity. Role-update events call
 * showManagerToolsTips, and the checks run after a post. popupShown and currentUserRole connect
 * those two paths. onDestroyView resets the tip guard and releases the presenter and mic tracker,
 * while onEventBind and onEventUnBind attach and detach the event binder.
 */
package com.yy.dreamer.baseroom.common.channelbottom

import funapi.IFunApi

import events.ManagerToolsEventArgs

import channelinfo.ChannelInfoService

import locator.ServiceLocator

import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.bubbleview.BubbleStyle
import com.yy.android.bubbleview.BubbleTextView
import com.yy.android.bubbleview.BubblePopupWindow
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs
import com.yy.dreamer.managertool.DorteRexToolsDialogComponent
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBottomLoadedSampling
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMsgButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.OpenCloseMicButton
import galratra.events.ObneNiaStateTracker
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.ElvoDexBottomPresenter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentHelper
import darts.BottomChatStyleDarts

class ElvoDexBottomNewComponent : ChannelBottomComponent() {
    private var presenter: ElvoDexBottomPresenter? = null
    /**
     * Guards against showing the tip twice within one view lifetime; it is set before the bubble
     * is built and cleared in onDestroyView.
     */
    private var popupShown = false
    /**
     * Holds the role read at the last tip attempt and starts at 0, so the first role update always
     * passes the check in updateCurLoginUserRole.
     */
    private var currentUserRole = 0

    private var eventBinder: EventBinder? = null

    /**
     * Wired to the mic button in initializeButtons and released in onDestroyView, so those two
     * calls must stay paired.
     */
    private val micStateTracker = ObneNiaStateTracker()

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): ElvoDexBottomNewComponent {
            LogInjectManager.info("Inject_ElvoDexBottomNewComponent\$Companion", arrayOf("newInstance"))
            val fragment = ElvoDexBottomNewComponent()
            return fragment
        }
    }

    /**
     * Uses the activity's manager when the fragment is attached and falls back to the parent
     * fragment's manager otherwise.
     */
    private fun getFixFragmentManager(): FragmentManager {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("getFixFragmentManager"))
        return if (activity != null) {
            activity!!.supportFragmentManager
        } else {
            parentFragmentManager
        }
    }

    private fun initData() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("initData"))
        // The presenter is created once and reused when the view is recreated, but it is rebound
        // to the current activity each time.
        if (presenter == null) {
            presenter = ElvoDexBottomPresenter()
        }
        // The !! requires an attached activity, so this must only run from initializeButtons while
        // the fragment is attached.
        presenter!!.bindActivity(activity!!)

        StatisticMonitorService.get(RoomBottomLoadedSampling::class.java)
            .addEvent("event2")
        StatisticMonitorService.get(RoomBottomLoadedSampling::class.java)
            .addEvent("event3")
    }

    private fun showManagerToolsTips(showView: View) {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("showManagerToolsTips", showView))
        val admin = DartsApi.getDartsNullable(IFunApi::class.java)
        Logger.debug("ElvoDexBottomNewComponent", "showManagerToolsTips")
        // Posting defers the checks until the view has been laid out and attached, which is when
        // windowToken and measuredHeight are meaningful.
        showView.post {
            if (popupShown) {
                Logger.debug("ElvoDexBottomNewComponent", "managerToolsPopup it have showed")
                return@post
            }
            //没有WindowToken或者正在finishing状态时,不显示
            if (showView.windowToken == null || activity == null || activity!!.isFinishing) {
                Logger.debug(
                    "ElvoDexBottomNewComponent",
                    "managerToolsPopup window token is null or activity is destroy"
                )
                return@post
            }
            // The role is cached here, so later calls to updateCurLoginUserRole see the value from
            // the last attempt rather than the value in the event.
            currentUserRole = ServiceLocator.getService(ChannelInfoService::class.java)
                .currentLoginUserRoleForSDK

            // Roles below 100 leave popupShown false, so a later role update can try again.
            if (currentUserRole < 100) {
                Logger.debug("ElvoDexBottomNewComponent", "managerToolsPopup role < member")
                return@post
            }

            // A stored true value suppresses the tip on every later visit.
            if (CommonKVStore.getInstance().preferences.getBoolean(
                    "key_manager_tool_migrate_tips",
                    false
                )
            ) {
                Logger.debug("ElvoDexBottomNewComponent", "managerToolsPopup it have showed")
                return@post
            }

            Logger.debug(
                "ElvoDexBottomNewComponent",
                "managerToolsPopup show it: " + showView.measuredHeight
            )
            // Set before inflating, so a second posted call that runs after this one returns at
            // the first check.
            popupShown = true
            StatReporter.report("0002", null)

            val contentView = LayoutInflater.from(context)
                .inflate(com.yy.mobile.plugin.fennero.R.layout.layout_managertool_popup, null)
            val textView =
                contentView.findViewById<BubbleTextView>(com.yy.dreamer.managertool.R.id.popup_bubble)

            val popupWindow = BubblePopupWindow(contentView, textView)
            popupWindow.setCancelOnTouch(true)
            popupWindow.setCancelOnTouchOutside(true)
            popupWindow.showArrowTo(showView, BubbleStyle.ArrowDirection.Down)
            popupWindow.animationStyle = -1
        }
    }

    override fun initializeButtons() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("initializeButtons"))
        // Buttons are added only when a context exists, but initData still runs afterwards in
        // either case.
        context?.run {
            DartsApi.getDartsNullable(BottomChatStyleDarts::class.java)?.setBottomChatStyle(bottomChatStyle())
            // In order, the bar holds the message button (only when isSupportImMsgEnter is true),
            // the more button, a spacer, and the mic button.
            if (DartsApi.getDartsNullable(IFunApi::class.java)?.isSupportImMsgEnter == true) {
                addButton(ChannelMsgButton(this, getFixFragmentManager()), true, false)
            }
            addButton(ChannelMoreButton(this, getFixFragmentManager()), true, false)
            addSpacer(View(this), true, false)

            // The mic button follows the user's mic and voice state in the channel.
            addButton(OpenCloseMicButton(this).also { micStateTracker.initialize(it) }, true, false)
        }
        initData()
    }

    @Suppress("unused")
    fun onComponentManagerToolsEvent(eventArgs: ManagerToolsEventArgs) {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("onComponentManagerToolsEvent", eventArgs))
        Logger.debug("ElvoDexBottomNewComponent", "onComponentManagerToolsEvent")
        //PC端开启工具箱
        if (activity != null) {
            // Opens the tools dialog under a fixed tag on the activity's fragment manager, and
            // does nothing when the fragment is detached.
            FragmentHelper.showDialog(
                activity,
                activity!!.supportFragmentManager,
                DorteRexToolsDialogComponent::class.java,
                "DorteRexToolsComponent"
            )
        }
    }

    @Suppress("unused")
    fun updateCurLoginUserRole(args: RoomClientUpdateCurLoginUserRoleArgs) {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("updateCurLoginUserRole", args))
        Logger.debug("ElvoDexBottomNewComponent", "updateCurLoginUserRole role=" + args.mRole)
        // Example: on the first event currentUserRole is 0, so the tip is attempted. If that
        // attempt reads a role of 100 or more, later events skip this call.
        if (currentUserRole < 100 && getManagerToolsButton() != null) {
            val button = getManagerToolsButton()
            // The button is fetched a second time; the !! relies on it still being non-null right
            // after the check above.
            showManagerToolsTips(button!!)
        }
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
        // Resetting the guard lets a recreated view show the tip again unless the stored
        // preference flag blocks it.
        popupShown = false
        presenter?.onEventUnBind()
        micStateTracker.release()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("onEventBind"))
        super.onEventBind()
        // The binder is created once and then reused for each bind and unbind cycle.
        if (eventBinder == null) {
            eventBinder = AdminPanelController()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("onEventUnBind"))
        super.onEventUnBind()
        // Unbinding does nothing when onEventBind was never called.
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override fun onResume() {
        LogInjectManager.info("Inject_ElvoDexBottomNewComponent", arrayOf("onResume"))
        super.onResume()
    }
}
