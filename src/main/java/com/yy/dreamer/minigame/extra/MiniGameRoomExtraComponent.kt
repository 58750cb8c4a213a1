/*
 * Extra-overlay fragment for mini game rooms, created through the companion newInstance factory
 * and inflating its own layout. When a room detail event arrives, it creates an
 * ActiveExtraPresenter, but only if none exists yet and RoomInfoApi already holds a cached room
 * detail. initViews binds the share, birthday and gift-show containers and only afterwards calls
 * initContainers. showSideCarousel returns false without condition.
 */
package com.yy.dreamer.minigame.extra

import roomdetail.RoomDetailInfoEvent

import roominfo.RoomInfoApi as FunApi

import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.extra.BaseExtraComponent
import com.yy.mobile.plugin.fennero.ui.components.extra.presenter.ActiveExtraPresenter
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger

/**
 * 小游戏房间的附加组件
 * @see BaseExtraComponent
 * */
class MiniGameRoomExtraComponent :BaseExtraComponent() {

    companion object{
        @NewFragment
        @JvmStatic
        fun newInstance(): MiniGameRoomExtraComponent {
            LogInjectManager.info("Inject_MiniGameRoomExtraComponent\$Companion",arrayOf("newInstance"))
            return MiniGameRoomExtraComponent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("onCreateView",inflater,container,savedInstanceState))
        // The parent's pre-create hook runs before the layout exists. The layout is inflated
        // without attaching to the container because the fragment manager attaches the returned
        // view.
        onPreCreateView()
        return inflater.inflate(R.layout.drbase_fragment_extra_mini_game, container, false)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("onDestroyView"))
        super.onDestroyView()
        // Logged after super, so this entry marks the end of the parent's teardown.
        Logger.info("MiniGameRoomExtraComponent","onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("onViewCreated",view,savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.info("MiniGameRoomExtraComponent","onViewCreated")
    }

    fun initViews(view:View){
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("initViews",view))
        shareAllContainer = view.findViewById<ViewGroup>(R.id.flShareAll)
        birthdayContainer = view.findViewById<ViewGroup>(R.id.flBirthday)
        giftShowContainer = view.findViewById<ViewGroup>(R.id.flGiftShow)
        initContainers()
    }

    //是否展示侧边轮播
    fun showSideCarousel(): Boolean {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("showSideCarousel"))
        return false
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("onRoomDetailInfoEvent",args))
        super.onRoomDetailInfoEvent(args)
        // Every room detail event retries creation, and repeated events do nothing once a
        // presenter exists.
        initExtraPresenter()
    }

    private fun initExtraPresenter() {
        LogInjectManager.info("Inject_MiniGameRoomExtraComponent",arrayOf("initExtraPresenter"))
        val mChannelInfo =
            ServiceLocator.get(FunApi::class.java).cachedRoomDetailInfo
        // If the cached room detail is still null, nothing is created, and a later event tries
        // again.
        if (extraPresenter == null && mChannelInfo != null) {

            // viewLifecycleOwner is only available while the fragment has a view, so this must run
            // between onCreateView and onDestroyView.
            extraPresenter =
                ActiveExtraPresenter(
                    this.viewLifecycleOwner,
                    viewModelStore,
                    extraContainer,
                    childFragmentManager,
                    activity
                )
        }
    }
}
