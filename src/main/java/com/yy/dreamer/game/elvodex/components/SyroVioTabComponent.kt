/*
 * Shows a tabbed chat area. onViewCreated wires the inflated layout to a pager of two
 * child-fragment pages and a tab strip, and onDestroyView tears the pager down again. Event
 * handlers switch the visible page by its title and hide or show the tab strip as the chat emotion
 * state changes. Event binding goes through a proxy that is created once and kept across bind and
 * unbind cycles. The join, leave and room-detail callbacks only log.
 */
package com.yy.dreamer.game.elvodex.components

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.channelchat.broadcast.SyroVioBroadcastMessageComponent
import chatevent.ChannelChatEmotionStateChangeEvent
import eventargs.JoinChannelArgs
import channelargs.LeaveChannelArgs
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import roomevent.RoomDetailInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.FixedFragmentStatePagerAdapterCompact
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomViewPager
import com.yy.mobile.util.log.Logger
import com.yy.dreamer.game.elvodex.components.SyroVioTabEvents.SyroVioTabChangeArgs
import kotlin.jvm.JvmStatic

/**
 * Hosts two chat pages in a RoomViewPager under a SlidingTabLayout. The page order set in
 * initializeView fixes the indexes that onSyroVioTabChangeEvent switches to.
 */
open class SyroVioTabComponent : BaseRoomComponent() {
    //tablayout
    private var tabLayout: SlidingTabLayout? = null

    //viewpager
    private var viewPager: RoomViewPager? = null

    //eventbinder
    private var eventBinder: EventBinder? = null

    /**
     * Does nothing if initializeView never assigned the pager. Otherwise it drops the adapter,
     * which holds childFragmentManager and the page list, along with the pager's child views and
     * id.
     */
    private fun cleanupViewPager() {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("cleanupMoreThoroughly"))
        // The local copy gives a non-null value for the lines below without repeated safe calls on
        // the field.
        val viewPager = viewPager ?: return
        viewPager.adapter = null
        viewPager.removeAllViews()
        viewPager.id = View.NO_ID
    }

    /**
     * Runs once per created view from onViewCreated. Each call builds new page fragments and a new
     * adapter, so nothing is carried over from an earlier view.
     */
    private fun initializeView(view: View) {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("initializeView", view))
        // Each map holds exactly one entry, title to page fragment. The adapter reads the first
        // key as the title and the first value as the page. Index 0 and 1 here must match the
        // `when` branches in onSyroVioTabChangeEvent. Fresh fragments are built each time the view
        // is created.
        val mTabViewList: ArrayList<Map<String, Fragment>> = arrayListOf(
            mapOf("全部" to SyroVioAllMessageComponent.newInstance()),
            mapOf("广播" to SyroVioBroadcastMessageComponent.newInstance())
        )
        tabLayout = view.findViewById(R.id.drb_pc_chat_tab_layout)
        viewPager = view.findViewById(R.id.drb_pc_chat_viewPager)
        viewPager?.enableHorizontalSlide = true
        // childFragmentManager makes the pages children of this fragment. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED, and the other
        // page stops at STARTED.
        viewPager?.adapter = object :
            FixedFragmentStatePagerAdapterCompact(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                LogInjectManager.info("Inject_SyroVioTabComponent\$initializeView\$1", *arrayOf("getCount"))
                // Always 2, the two entries built above.
                return mTabViewList.size
            }

            override fun getItem(position: Int): Fragment {
                LogInjectManager.info("Inject_SyroVioTabComponent\$initializeView\$1", *arrayOf("getItem", position))
                // Returns the same instance on every call for a position. For example, position 1
                // yields the broadcast fragment created in this call of initializeView.
                return mTabViewList[position].values.first()
            }

            override fun getPageTitle(position: Int): CharSequence {
                LogInjectManager.info(
                    "Inject_SyroVioTabComponent\$initializeView\$1",
                    *arrayOf("getPageTitle", position)
                )
                // The tab strip reads these titles to label its tabs when setViewPager runs.
                return mTabViewList[position].keys.first()
            }

            // super is not called, so any state the pager saved is dropped and the pages come
            // fresh from getItem.
            override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
                LogInjectManager.info(
                    "Inject_SyroVioTabComponent\$initializeView\$1",
                    *arrayOf(
                        "restoreState",
                        state,
                        loader
                    )
                )
                //不需要恢复
                Logger.warn("SyroVioTabComponent", "I don't need restoreState")
            }
        }
        viewPager?.currentItem = 0
        // This must come after the adapter is set, because the tab layout builds its tabs from the
        // adapter's count and titles.
        tabLayout?.setViewPager(viewPager)
    }

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): SyroVioTabComponent {
            // Returns a new component with no arguments; all setup happens later in the view
            // callbacks.
            LogInjectManager.info("Inject_SyroVioTabComponent\$Companion", *arrayOf("newInstance"))
            return SyroVioTabComponent()
        }
    }

    /**
     * Only logs; joining a channel does not change the tabs or pages.
     */
    override fun onJoinChannelSuccess(args: JoinChannelArgs) {
        LogInjectManager.info(
            "Inject_SyroVioTabComponent",
            *arrayOf(
                "onJoinChannelSuccess",
                args
            )
        )
    }

    /**
     * Only logs; the pages are not cleared on leaving a channel.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelArgs) {
        LogInjectManager.info(
            "Inject_SyroVioTabComponent",
            *arrayOf(
                "onLeaveCurrentChannel",
                args
            )
        )
    }

    /**
     * Only logs; room details do not affect this component.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info(
            "Inject_SyroVioTabComponent",
            *arrayOf(
                "onRoomDetailInfoEvent",
                args
            )
        )
    }
    fun onChannelChatEmotionStateChangeEvent(args: ChannelChatEmotionStateChangeEvent) {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("onChannelChatEmotionStateChangeEvent", args))
        Logger.debug("SyroVioTabComponent", "onChannelChatEmotionStateChangeEvent show=" + args.isShow())
        // INVISIBLE keeps the strip's space in the layout, so the pager does not shift while it is
        // hidden.
        if(args.isShow()){
            tabLayout?.visibility=View.INVISIBLE
        }else{
            tabLayout?.visibility=View.VISIBLE
        }
    }

    /**
     * Maps a tab title to a page index, e.g. "广播" gives 1. Any other title, or null, falls back to
     * page 0. Errors are logged and swallowed, so a bad event never reaches the caller.
     */
    fun onSyroVioTabChangeEvent(args: SyroVioTabChangeArgs) {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("onSyroVioTabChangeEvent", args))
        Logger.info("SyroVioTabComponent", "onSyroVioTabChangeEvent target=" + args.target)
        try {
            // These strings must equal the map keys in initializeView. Otherwise a renamed tab
            // would silently fall through to page 0.
            when (args.target) {
                "全部" -> {
                    viewPager?.setCurrentItem(0)
                }
                "广播" -> {
                    viewPager?.setCurrentItem(1)
                }
                else -> {
                    // Unknown targets show the first page.
                    viewPager?.setCurrentItem(0)
                }
            }
        }catch (e:Exception){
            Logger.warn("SyroVioTabComponent", "onSyroVioTabChangeEvent error=" + e)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_SyroVioTabComponent",
            *arrayOf(
                "onCreateView",
                inflater,
                container,
                savedInstanceState
            )
        )
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.drbase_fragment_pc_chat, container, false)
        return view
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("onDestroyView"))
        super.onDestroyView()
        // Runs after super, once the view has been destroyed, so the pager built by initializeView
        // is released with it.
        cleanupViewPager()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("onEventBind"))
        super.onEventBind()
        // Built only on the first bind; later binds reuse the same proxy.
        if (eventBinder == null) {
            eventBinder = SyroVioTabEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_SyroVioTabComponent", *arrayOf("onEventUnBind"))
        super.onEventUnBind()
        // The proxy stays in the field for reuse on the next onEventBind.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_SyroVioTabComponent",
            *arrayOf(
                "onViewCreated",
                view,
                savedInstanceState
            )
        )
        super.onViewCreated(view, savedInstanceState)
        // Called after super with the view inflated in onCreateView, so findViewById here finds
        // the tab layout and the pager.
        initializeView(view)
    }
}
