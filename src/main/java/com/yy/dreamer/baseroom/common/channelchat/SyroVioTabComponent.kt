/*
 * Hosts two chat pages under a tab strip, with "全部" at page 0 and "广播" at page 1. After inflation,
 * onViewCreated runs initializeView, which builds the page list, sets the pager adapter and then
 * attaches the tab strip. Once onEventBind has run, tab-change and emotion-state events arrive
 * through the binder. A tab-change event picks the page whose position matches its title, and an
 * emotion-state event hides or shows the tab strip. Both views stay null until initializeView
 * runs, so events that arrive earlier do nothing.
 */
package com.yy.dreamer.baseroom.common.channelchat

import chatemotion.ChannelChatEmotionStateEvent
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import chattab.PcChatTabChangeEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.channelchat.all.SyroVioAllMessageComponent
import com.yy.dreamer.baseroom.common.channelchat.broadcast.SyroVioBroadcastMessageComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomViewPager
import com.yy.mobile.util.log.Logger

/**
 * PC 聊天Tab组件
 */
class SyroVioTabComponent : BaseRoomComponent() {

    /**
     * Assigned only in initializeView; every use goes through a safe call, so it stays harmless
     * while the view does not exist.
     */
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: RoomViewPager? = null

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): SyroVioTabComponent {
            LogInjectManager.info("Inject_SyroVioTabComponent\$Companion", arrayOf<Any>("newInstance"))
            return SyroVioTabComponent()
        }
    }

    /**
     * The title-to-index mapping must match the order of the list in initializeView. Any other
     * target, such as an unknown title, falls back to page 0.
     */
    fun onSyroVioTabChangeEvent(args: PcChatTabChangeEvent) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onSyroVioTabChangeEvent", args))
        // 切换Tab事件
        Logger.info("SyroVioTabComponent", "onSyroVioTabChangeEvent target=" + args.target)
        // Any exception raised while switching pages is logged here instead of reaching the event
        // dispatcher.
        try {
            when (args.target) {
                "全部" -> viewPager?.setCurrentItem(0)
                "广播" -> viewPager?.setCurrentItem(1)
                else -> viewPager?.setCurrentItem(0)
            }
        } catch (e: Exception) {
            Logger.error("SyroVioTabComponent", "onSyroVioTabChangeEvent error=" + e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.drbase_fragment_pc_chat, container, false)
    }

    override fun onDestroyView() {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onLeaveCurrentChannel", args))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onRoomDetailInfoEvent", args))

    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onJoinChannelSuccess", args))

    }

    /**
     * Created on first bind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onEventBind"))
        super.onEventBind()
        // The null check means repeated bind cycles reuse the same binder object instead of
        // creating a new one each time.
        if (eventBinder == null) {
            eventBinder = SyroVioTabEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    fun onChannelChatEmotionStateChangeEvent(args: ChannelChatEmotionStateEvent) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("onChannelChatEmotionStateChangeEvent", args))
        Logger.debug("SyroVioTabComponent", "onChannelChatEmotionStateChangeEvent show=" + args.show)
        // INVISIBLE keeps the strip's space in the layout while the emotion panel shows, so the
        // pager below it does not shift.
        if (args.show) {
            tabLayout?.setVisibility(View.INVISIBLE)
        }else{
            tabLayout?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Each list entry is a one-entry map, so getItem and getPageTitle read the value and the key
     * of the same entry for a given index. Both page fragments are created again on every call.
     */
    private fun initializeView(view: View) {
            LogInjectManager.info("Inject_SyroVioTabComponent", arrayOf<Any>("initializeView", view))
        //tab 种类
        val fragmentList = arrayListOf(
            mapOf("全部" to SyroVioAllMessageComponent.newInstance()),
            mapOf("广播" to SyroVioBroadcastMessageComponent.newInstance())
        )
        tabLayout = view.findViewById(R.id.drb_pc_chat_tab_layout)
        viewPager = view.findViewById(R.id.drb_pc_chat_viewPager)
        viewPager?.setEnableHorizontalSlide(true)
        // Pages go into childFragmentManager, so they belong to this component. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the others
        // stop at STARTED.
        viewPager?.adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                    LogInjectManager.info("Inject_SyroVioTabComponent\$initializeView\$1", arrayOf<Any>("getCount"))
                return fragmentList.size
            }

            override fun getItem(index: Int): Fragment {
                    LogInjectManager.info("Inject_SyroVioTabComponent\$initializeView\$1", arrayOf<Any>("getItem", index))
                return fragmentList[index].values.first()
            }

            override fun getPageTitle(index: Int): CharSequence {
                    LogInjectManager.info("Inject_SyroVioTabComponent\$initializeView\$1", arrayOf<Any>("getPageTitle", index))
                return fragmentList[index].keys.first()
            }
        }
        // SlidingTabLayout builds its tabs from the adapter's count and titles, so this call comes
        // after the adapter is set.
        tabLayout?.setViewPager(viewPager)
    }

}
