/*
 * Room component that receives skill-card requests as a SkillCardConsumer and plays an effect for
 * each one. It registers with SkillCardChannelModel when its view is created and unregisters when
 * the view is destroyed. Each request goes through onGetNewData into playEffect. In mini-game
 * rooms, playEffect posts a FastInputConfigEvent built from seat orders. Otherwise it finds seat
 * views in the fragment tree, turns them into points inside rootView, and hands them to a senior
 * or primary dancer. Every branch ends by calling onFinish, either directly or from the dancer's
 * completion callback, and channel changes or leaving the channel remove whatever effect views are
 * still showing.
 */
package com.yy.dreamer.zensatra.effect

import channelutil.ChannelUtils
import roomdetail.ChannelEnterArgs
import fastinput.FastInputConfigEvent
import fastinput.SkillCardFlight as FastInputConfigService
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import seatlayout.SeatLayoutListener as SeatContainerFragment

import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventBus
import com.yy.mobile.lifecycle.channel.ChannelLifecycleOwner
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.ChannelEmotionStateChangeEvent
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.ReportEffectType
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger

import java.util.UUID

import locator.ServiceLocator

private const val TAG = "SkillCardEffectComponent"

/**
 * 技能卡特效组件
 */
class SkillCardEffectComponent : BaseRoomComponent(), SkillCardConsumer {
    /**
     * Container taken from the inflated layout; the dancer getters force-unwrap it, so touching a
     * dancer before onCreateView throws.
     */
    private var rootView: ViewGroup? = null

    /**
     * Nullable backing fields let onDestroyView drop both dancers so the next view builds fresh
     * ones over its own rootView.
     */
    private var primaryDancerCache: PrimaryLevelDancer? = null
    private var seniorDancerCache: SeniorLevelDancer? = null

    /**
     * Built on first access with the screen centre passed for both point arguments, then reused
     * until the view is destroyed.
     */
    private val primaryDancer: PrimaryLevelDancer
        get() = primaryDancerCache
            ?: PrimaryLevelDancer(rootView!!, screenCenter, screenCenter).also { primaryDancerCache = it }
    private val seniorDancer: SeniorLevelDancer
        get() = seniorDancerCache
            ?: SeniorLevelDancer(rootView!!, screenCenter, screenCenter).also { seniorDancerCache = it }

    /**
     * 获取麦位坐标
     */
    private fun positionOf(view: View?): Point? {
        // In KTV rooms the result is always the screen centre, even for a null view; outside KTV a
        // null view gives null, and a hidden view or a missing root gives the centre.
        val tm = ServiceLocator.get(ITemplateManager::class.java)
        if (tm.isKtvRoom) {
            // KTV房不定位麦位，居中展示
            return screenCenter
        }
        if (view == null) return null
        if (view.visibility != View.VISIBLE) return screenCenter

        val root = rootView ?: return screenCenter
        val parent = view.parent
        // A direct child of rootView is measured within its parent; a deeper view is measured
        // relative to rootView, so either way the point ends up in rootView's coordinate space.
        val position = if (parent == root) {
            ViewPositionUtils.getPositionInParent(view)
        } else {
            ViewPositionUtils.getPositionInRelative(view, root)
        }
        // Falls back to the screen centre when the conversion yields no point.
        return ViewPositionUtils.toCenterPosition(view, position) ?: screenCenter
    }

    /**
     * 在当前页面的所有 Fragment 中递归查找座位容器
     */
    private fun findSeatContainer(): SeatContainerFragment? {
        // Returns null when the component is not attached to an activity; otherwise scans
        // top-level fragments in order and returns the first match found depth-first.
        val fragmentManager = activity?.supportFragmentManager ?: return null
        for (fragment in fragmentManager.fragments) {
            val fragment = findSeatContainerIn(fragment)
            if (fragment != null) {
                return fragment
            }
        }
        return null
    }

    /**
     * Checks the fragment itself before its children, so an outer container wins over any nested
     * one; the local `fragment` inside the loop shadows the parameter.
     */
    private fun findSeatContainerIn(fragment: Fragment): SeatContainerFragment? {
        if (fragment is SeatContainerFragment) {
            return fragment
        }
        for (childFragment in fragment.childFragmentManager.fragments) {
            val fragment = findSeatContainerIn(childFragment)
            if (fragment != null) {
                return fragment
            }
        }
        return null
    }

    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        Logger.info(TAG, "onChangeSubChannelBefore")
        // Drops effect views left from the previous subchannel; the cached dancers are kept.
        rootView?.removeAllViews()
    }

    override fun onJoinChannelSuccess(args: ChannelStateArgs) {
        Logger.info(TAG, "onJoinChannelSuccess")
    }

    override fun onLeaveCurrentChannel(args: ChannelLeaveEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel")
        rootView?.removeAllViews()
    }

    fun onRoomDetailInfoEvent(args: ChannelEnterArgs) {
        Logger.info(TAG, "onRoomDetailInfoEvent $args")
    }


    fun playEffect(effectData: SkillCardRequest, onFinish: () -> Unit) {
        val tm = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Mini-game rooms draw nothing here; each receiver becomes one entry that pairs the
        // sender's seat order with that receiver's seat order.
        if (tm.isMiniGameRoom) {
            val size = effectData.receiverUids().size
            // True only for a single receiver, e.g. 1 receiver gives true and 3 give false.
            val isStar = size == 1
            val list = mutableListOf<FastInputConfigService>()
            effectData.receiverUids().forEach {
                // A seat order is -1 when there is no seat presenter or it returns null for the
                // uid.
                val fromOrder = ChannelUtils.seatPresenter()?.getSeatOrder(effectData.sendUid())?: -1
                val toOrder = ChannelUtils.seatPresenter()?.getSeatOrder(it)?: -1
                list.add(FastInputConfigService(effectData.sendUid(), fromOrder, it, toOrder,
                    effectData.origPropId(),
                    effectData.effectName(), effectData.topSid(), effectData.subSid()))
            }
            EventBus.getDefault().post(FastInputConfigEvent(isStar,list))
            // Finishing right after posting lets the queue advance without waiting for any
            // animation.
            onFinish()
        } else {
            // Seats stay null when no container is found or a uid has no seat; positionOf then
            // yields null for them outside KTV rooms.
            val seatContainer = findSeatContainer()
            val fromView = seatContainer?.findSeatByUid(effectData.sendUid())
            val toViewList = effectData.receiverUids().map { seatContainer?.findSeatByUid(it) }
            // KTV房间无需展示档位特效
            if (effectData.fullscreenMp4Url().isBlank() && ServiceLocator.get(ITemplateManager::class.java).isKtvRoom) {
                Logger.warn(TAG, "ktv房不展示低级特效")
                onFinish()
                return
            }

            // This session id links reportPlayStart with the reportPlayEnd inside the completion
            // callback.
            val uuid = UUID.randomUUID().toString()
            GiftEffectReport.reportPlayStart(ReportEffectType.SkillCard, effectName = effectData.effectName(), sessionId = uuid)


            // With an MP4 URL the senior dancer plays unless isShieldSlight is true, in which case
            // the primary one does; without an MP4 URL the primary dancer always plays.
            val dancer = when {
                effectData.fullscreenMp4Url().isNotBlank() -> when {
                    !DartsApi.getDartsNullable(ChannelEmotionStateChangeEvent::class.java).isShieldSlight() -> seniorDancer
                    else -> {
                        Logger.warn(TAG, "onMp4EffectEventReceive hide")
                        primaryDancer
                    }
                }
                else -> primaryDancer
            }
            // Receiver points follow the order of receiverUids, one point per receiver.
            dancer.startPlay(effectData, positionOf(fromView), toViewList.map { positionOf(it) }) {
                Logger.info(TAG, "play end ${effectData.effectName()}, ${effectData.effectLevel()}")
                GiftEffectReport.reportPlayEnd(uuid)
                onFinish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView")
        // Inflated without attaching to the container; the fragment machinery adds the returned
        // root itself.
        val root = inflater.inflate(R.layout.drbase_fragment_skill_card_effect_layout, container, false)
        rootView = root.findViewById(R.id.skill_card_root)

        // Registration comes after rootView is set, so any item the model hands over right away
        // can already build a dancer.
        val model = ChannelLifecycleOwner.getModel(this, SkillCardChannelModel::class.java) as SkillCardChannelModel
        model.registerConsumer(this)

        return root
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        super.onDestroyView()
        // Unregisters before the dancer caches are cleared, so no further item should reach
        // playEffect once the dancers are gone.
        val model = ChannelLifecycleOwner.getModel(this, SkillCardChannelModel::class.java) as SkillCardChannelModel
        model.unregisterConsumer(this)
        primaryDancerCache = null
        seniorDancerCache = null
    }


    override fun onGetNewData(data: Any?, onFinish: () -> Unit) {
        // Throws for null or for any data that is not a SkillCardRequest.
        playEffect(data as SkillCardRequest, onFinish)
    }

    companion object {
        /**
         * Computed once from the system display metrics and shared by all instances, e.g.
         * 1080×2340 gives (540, 1170).
         */
        private val screenCenter by lazy {
            val metrics = Resources.getSystem().displayMetrics
            Point(metrics.widthPixels / 2, metrics.heightPixels / 2)
        }

        @NewFragment
        @JvmStatic
        fun newInstance(): SkillCardEffectComponent {
            return SkillCardEffectComponent()
        }
    }
}
