/*
 * Listens, while the component lives, to three SmartFlyper broadcasts: anchor update, anchor
 * break-off and honor upgrade. Each one acts only when its uid matches the logged-in user. A match
 * refetches that user's detailed info off the main thread. Depending on the broadcast, it also
 * opens a mobile page, posts GiftRefreshEvent or posts SeatLeaveEvent. Broadcast ids live in
 * fields where an empty string means not registered, and each register method unregisters first so
 * one subscription per kind exists. onInit and joining a channel register; leaving and onRelease
 * remove.
 */
package com.yy.dreamer.baseroom.common.channelcompat

import seatleave.SeatLeaveEvent
import giftevent.GiftRefreshEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import userinfo.UserInfoService
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.honor.IHonorService
import com.yy.core.honor.bean.HonorUpgradeInfo
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.ProfileService
import com.yy.core.user.api.UserLevel
import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.uri.IPcAnchorService
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorBreakOffData
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorUpdateEntity
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 房间兼容组件：注册主播与荣誉相关广播，命中当前用户时刷新用户信息
 */
class PcChannelCompatComponent : ChannelCompatComponent() {
    private val tag = "PcChannelCompatComponent"
    private var presenter: ElvoDexCompatPresenter? = null
    private var eventBinder: EventBinder? = null

    /**
     * Holds the id SmartFlyper returned for the broadcast; the unregister methods reset it to an
     * empty string after removing it.
     */
    private var anchorUpdateBroadcastId = ""
    private var honorBroadcastId = ""
    private var anchorBreakOffBroadcastId = ""

    /**
     * Holds the latest user-info request so that a newer fetch can cancel it.
     */
    private var userInfoDisposable: Disposable? = null

    /**
     * Disposes the previous request, then asks for UserLevel.Detail info of the current uid on the
     * io scheduler and handles the result on the main thread; errors are only logged. If no
     * UserInfoService is available, the safe-call chain yields null and the field keeps the old,
     * already disposed request.
     */
    private fun fetchUserInfo(needUpdateGift: Boolean = false) {
        userInfoDisposable?.dispose()
        DartsApi.getDartsNullable(UserInfoService::class.java)?.getUserInfo(LoginHelper.getCurrentUid(), UserLevel.Detail, false)?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread())?.subscribe({

            Logger.debug(tag, "->onNext $it")
            // Only registerHonorBroadcast passes true, so only an honor upgrade posts
            // GiftRefreshEvent, and only after the new info has arrived.
            if (needUpdateGift) {
                EventBus.getDefault().post(GiftRefreshEvent())
            }

        }, {
            Logger.error(tag, it)
        })?.apply { userInfoDisposable = this }
    }

    private fun registerAnchorBroadcasts() {
        // Dropping existing subscriptions first means the call from onInit followed by one from
        // onJoinChannelSuccess2 leaves one subscription per broadcast, not two.
        unregisterAnchorBroadcasts()
        anchorUpdateBroadcastId =
            SmartFlyper.ServiceFactory.getInstance().create(IPcAnchorService::class.java)
                .anchorUpdateBroadcast(object : SmartCallback<AnchorUpdateEntity?>() {
                    override fun onNext(data: AnchorUpdateEntity?) {
                        Logger.info(tag, "anchorUpdateBroadcast data: $data")
                        // Updates for other uids are ignored. For the current user the info is
                        // refetched, and a non-empty mobilePage is opened with WinType.Center.
                        if (data != null && data.uid == LoginHelper.getCurrentUid()) {
                            fetchUserInfo()
                            if (!CollectionUtils.isEmpty(data.mobilePage)) {
                                ProfileService.openMobilePage2(
                                    data.mobilePage,
                                    WinType.Center.type
                                )
                            }
                        }
                    }
                })
        Logger.info(tag, "registerAnchorUpdateBroadCast: $anchorUpdateBroadcastId")
        anchorBreakOffBroadcastId =
            SmartFlyper.ServiceFactory.getInstance().create(IPcAnchorService::class.java)
                .anchorBreakOffBroadcast(object : SmartCallback<AnchorBreakOffData?>() {
                    override fun onNext(data: AnchorBreakOffData?) {
                        Logger.info(tag, "anchorBreakOffBroadcast data: $data")
                        val draraTecInfoVo = data?.draraTecInfoVo
                        // The uid comes from the nested draraTecInfoVo, so it must be non-null
                        // before the comparison. The same object is then carried by
                        // SeatLeaveEvent.
                        if (
                            data != null &&
                            draraTecInfoVo != null &&
                            draraTecInfoVo.uid == LoginHelper.getCurrentUid()
                        ) {
                            fetchUserInfo()
                            // The event is posted right after the fetch is only started, so its
                            // listeners can run before the refreshed user info arrives.
                            EventBus.getDefault()
                                .post(SeatLeaveEvent(data.draraTecInfoVo!!))
                        }
                    }
                })
        Logger.info(tag, "registerAnchorBreakOffBroadCast: $anchorBreakOffBroadcastId")
    }

    private fun registerHonorBroadcast() {
        // Same replace-before-register rule as the anchor broadcasts, keeping one honor
        // subscription.
        unregisterHonorBroadcast()
        honorBroadcastId =
            SmartFlyper.ServiceFactory.getInstance()
                .create(IHonorService::class.java)
                .honorUpgrade(object : SmartCallback<HonorUpgradeInfo?>() {
                    override fun onNext(data: HonorUpgradeInfo?) {
                        Logger.info(tag, "honorUpdateBroadcast data: $data")
                        if (data != null && data.uid == LoginHelper.getCurrentUid()) {
                            fetchUserInfo(true)
                            // As with anchor updates, the page opens at once and does not wait for
                            // the user info to come back.
                            if (!CollectionUtils.isEmpty(data.mobilePage)) {
                                ProfileService.openMobilePage2(
                                    data.mobilePage,
                                    WinType.Center.type
                                )
                            }
                        }
                    }
                })
        Logger.info(tag, "registerHonorBroadCast: $honorBroadcastId")
    }

    private fun unregisterAnchorBroadcasts() {
        // Empty ids are skipped, so calling this when nothing is registered does nothing.
        if (!CollectionUtils.isEmpty(anchorUpdateBroadcastId)) {
            Logger.info(tag, "unregisterAnchorUpdateBroadCast: $anchorUpdateBroadcastId")
            SmartFlyper.ServiceFactory.getInstance().removeBroadCast(anchorUpdateBroadcastId)
            anchorUpdateBroadcastId = ""
        }
        if (!CollectionUtils.isEmpty(anchorBreakOffBroadcastId)) {
            Logger.info(tag, "unregisterAnchorBreakOffBroadCast: $anchorBreakOffBroadcastId")
            SmartFlyper.ServiceFactory.getInstance().removeBroadCast(anchorBreakOffBroadcastId)
            anchorBreakOffBroadcastId = ""
        }
    }

    private fun unregisterHonorBroadcast() {
        if (!CollectionUtils.isEmpty(honorBroadcastId)) {
            Logger.info(tag, "unregisterHonorBroadCast: $honorBroadcastId")
            SmartFlyper.ServiceFactory.getInstance().removeBroadCast(honorBroadcastId)
            honorBroadcastId = ""
        }
    }

    /**
     * Registering again here is harmless after onInit because each register method removes its
     * earlier subscription before adding a new one.
     */
    override fun onJoinChannelSuccess2(args: ChannelStateArgs) {
        super.onJoinChannelSuccess2(args)
        Logger.info(
            tag,
            "onJoinChannelSuccess() called with: " +
                    "channelInfo = [" + args.channelInfo.toString() + "]"
        )
        super.onJoinChannelSuccess2(args)
        registerAnchorBroadcasts()
        registerHonorBroadcast()
    }

    override fun onLeaveChannel2(args: ChannelLeaveEvent) {
        super.onLeaveChannel2(args)
        Logger.info(
            tag,
            "onLeaveChannel() called with: " +
                    "channelInfo = [" + args.channelInfo.toString() + "]"
        )
        super.onLeaveChannel2(args)
        // All three broadcasts stop when the channel is left and come back on the next successful
        // join.
        unregisterAnchorBroadcasts()
        unregisterHonorBroadcast()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is kept across bind calls, so rebinding reuses the same binder.
        eventBinder = eventBinder ?: PcChannelCompatEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The presenter is created and bound before the broadcasts are registered, so the tag selector
     * event can be handled from the start.
     */
    override fun onInit() {
        super.onInit()
        Logger.debug(tag, "onInit")
        presenter = ElvoDexCompatPresenter(this)
        presenter?.onEventBind()
        registerAnchorBroadcasts()
        registerHonorBroadcast()
    }

    override fun onRelease() {
        super.onRelease()
        Logger.debug(tag, "onRelease")
        // The presenter is unbound before its reference is cleared, and the broadcasts are removed
        // with it so that no callback runs after release.
        presenter?.onEventUnBind()
        presenter = null
        unregisterAnchorBroadcasts()
        unregisterHonorBroadcast()
    }
}
