/*
 * Hosts the top pendant area of a mini-game room and the seat fragment shown beside it. Show
 * events toggle the left pendant container at once, while the right seat container is shown or
 * hidden through a task delayed by 100 ms. The pendant container's width is adjusted by a listener
 * as items are inserted and detached, and by onExpand, which widens it once until a later shrink
 * task runs. Two reusable task objects carry the delayed work and are cancelled on channel leave,
 * live pre-select and view destruction. pendantLayout is set only in onViewCreated, so width and
 * visibility changes before that are skipped.
 */
package com.yy.dreamer.minigame.quavidex

import leavechannel.LeaveChannelEvent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.minigame.seat.MiniGameRoomSeatComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.pendant.LTPendantItem
import com.yy.mobile.plugin.fennero.ui.components.pendant.PendantItemListener
import com.yy.mobile.plugin.fennero.ui.components.quavidex.BaseQuaviDexComponent
import com.yy.mobile.plugin.fennero.ui.components.quavidex.SeatQuaviDexEvent as QuaviDexShowEvent
import com.yy.mobile.plugin.fennero.ui.components.quavidex.QuaviDexType
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.goneIf
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.FragmentHelper

@SuppressLint("CheckResult")
class MiniGameRoomQuaviDexComponent : BaseQuaviDexComponent() {

    companion object {

        @NewFragment
        @JvmStatic
        fun instance(): MiniGameRoomQuaviDexComponent {
            return MiniGameRoomQuaviDexComponent()
        }
    }

    /**
     * Null until onViewCreated finds it by getLeftPendantPlayContainerId; every width or
     * visibility change is skipped while null.
     */
    private var pendantLayout: FrameLayout? = null
    private var eventBinder: EventBinder? = null
    /**
     * True from the widening in onExpand until widthChangeTask removes it, so each widening is
     * undone exactly once.
     */
    private var widthExpanded = false

    override fun getLayoutId(): Int {
        return R.layout.drbase_fragment_mini_game_top_pendant
    }

    override fun getLeftPendantContainerId(): Int {
        return R.id.left_top_pendant_play_container
    }

    /**
     * Returns the same id as getLeftPendantContainerId, so pendantLayout is that same container.
     */
    override fun getLeftPendantPlayContainerId(): Int {
        return R.id.left_top_pendant_play_container
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        super.onLeaveCurrentChannel(args)
        // Drops pending seat loads and width shrinks so they do not run against the channel that
        // was left.
        YYTaskExecutor.cancel(loadSeatTask)
        YYTaskExecutor.cancel(widthChangeTask)
    }

    override fun onQuaviDexShowEvent(args: QuaviDexShowEvent) {
        Logger.info("MiniGameRoomQuaviDexComponent", "onQuaviDexShowEvent type: ${args.type}, hasShow: ${args.hasShow}")
        // Both branches below act only when the template manager reports a mini-game room.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java).isMiniGameRoom) {
            pendantLayout?.apply {
                if (args.type == QuaviDexType.LeftQuaviDex) {
                    goneIf(!args.hasShow)
                }
            }

            if (args.type == QuaviDexType.RightQuaviDex) {
                // The same task object is reused and its arg overwritten, so cancelling first
                // collapses events within 100 ms into one run: true then false in quick succession
                // yields a single run with false.
                YYTaskExecutor.cancel(loadSeatTask)
                val task = loadSeatTask.apply {
                    arg = args.hasShow
                }
                YYTaskExecutor.postDelayed(task, 100L)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug("MiniGameRoomQuaviDexComponent", "onDestroyView")
        activity?.apply {
            // Removes the seat fragment by the tag loadSeatTask adds it under.
            FragmentHelper.removeFragment(this, childFragmentManager, "MiniGameRoomSeatComponent")
        }
        YYTaskExecutor.cancel(loadSeatTask)
        YYTaskExecutor.cancel(widthChangeTask)
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = PendantEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()

    }

    override fun onExpand(
        item: LTPendantItem,
        duration: Long?,
        showTime: Long?,
        onFinish: () -> Unit
    ) {
        super.onExpand(item, duration, showTime, onFinish)
        Logger.info("MiniGameRoomQuaviDexComponent", "onExpand item=${item.id}")
        pendantLayout?.let {
            // Widens by (width - margin) for the expanded item. widthChangeTask later subtracts
            // exactly this amount, 50 ms after showTime (0 when null). While a shrink is pending the
            // width is not widened again.
            if (!widthExpanded) {
                it.layoutParams.width = it.layoutParams.width + LTPendantItem.width - LTPendantItem.margin
                widthExpanded = true
            }
        }
        // Restarting the timer defers the shrink to the last expansion: with showTime 3000 it runs
        // 3050 ms after the latest onExpand.
        YYTaskExecutor.cancel(widthChangeTask)
        YYTaskExecutor.postDelayed(widthChangeTask, (showTime ?: 0L) + 50)
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        super.onLivePreSelect(model)
        Logger.info("MiniGameRoomQuaviDexComponent", "onLivePreSelect model->$model")

        activity?.apply {
            FragmentHelper.removeFragment(this, childFragmentManager, "MiniGameRoomSeatComponent")
        }
        YYTaskExecutor.cancel(loadSeatTask)
        YYTaskExecutor.cancel(widthChangeTask)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendantLayout = view.findViewById(getLeftPendantPlayContainerId())
        // Reset for the new view, because any shrink owed to an earlier view is cancelled in
        // onDestroyView.
        widthExpanded = false

        // Each insert adds margin plus spacing and each detach subtracts the same amount, so the
        // added width tracks the number of items.
        pendantPlayer?.layoutManager?.items?.add(object : PendantItemListener {
            override fun onItemDataInsert(childrenSize: Int, item: LTPendantItem) {
                Logger.info(
                    "MiniGameRoomQuaviDexComponent",
                    "onItemInsertStart childrenSize=${childrenSize}, id=${item.id},priority=${item.priority}"
                )

                pendantLayout?.let {
                    it.layoutParams.width = it.layoutParams.width + LTPendantItem.margin + LTPendantItem.spacing
                }
            }

            override fun onItemViewAttach(item: LTPendantItem) {
            }

            override fun onItemViewDetach(item: LTPendantItem) {
                pendantLayout?.let {
                    it.layoutParams.width = it.layoutParams.width - LTPendantItem.margin - LTPendantItem.spacing
                }
            }

            override fun onLayoutFinished() {
            }
        })

    }

    private val loadSeatTask = object : YYTaskExecutor.Task() {
        override fun run() {
            // Holds the hasShow value set by onQuaviDexShowEvent just before posting.
            val rightQuaviDexIsShow = this.arg as Boolean
            Logger.info("MiniGameRoomQuaviDexComponent", "loadMiniGameRoomSeatComponent rightQuaviDexIsShow->$rightQuaviDexIsShow")
            // requireView throws if the view is gone, which is why the task is cancelled in
            // onDestroyView and onLivePreSelect.
            this@MiniGameRoomQuaviDexComponent.requireView().findViewById<FrameLayout>(R.id.right_seat_container)
                .goneIf(!rightQuaviDexIsShow)

            context?.apply {
                // Runs on every load, whether hasShow is true or false; only the container
                // visibility differs.
                FragmentHelper.addFragment(this,
                    R.id.right_seat_container,
                    childFragmentManager,
                    Bundle(),
                    MiniGameRoomSeatComponent::class.java,
                    "MiniGameRoomSeatComponent"
                )
            }
        }
    }

    private val widthChangeTask = object : YYTaskExecutor.Task() {
        override fun run() {
            Logger.info("MiniGameRoomQuaviDexComponent", "changeLTPendantPlayerContainerWidth done")
            pendantLayout?.let {
                // Without the flag, a run with no prior widening would shrink the container below
                // its item-based width.
                if (widthExpanded) {
                    it.layoutParams.width = it.layoutParams.width - (LTPendantItem.width - LTPendantItem.margin)
                    widthExpanded = false
                }
            }
        }
    }
}
