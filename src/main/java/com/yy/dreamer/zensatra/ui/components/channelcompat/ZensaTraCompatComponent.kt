/*
 * Turns room events delivered through an event proxy into UI actions: it opens dialog fragments,
 * switches the live-broadcast status through ChannelUtils and reports the result in a toast,
 * closes the mic in KTV rooms without phone-state permission, and shows a web guide once per user.
 * onInit creates the presenter and attaches the helper, and onRelease undoes both in the same
 * order. The guideShown flag is shared by onResume, onGuideTriggerEvent and the two room-leave
 * handlers. Leaving a room clears it so the guide check can run again, while an MMKV flag keyed by
 * uid stops the guide from being shown twice.
 */
package com.yy.dreamer.zensatra.ui.components.channelcompat

import roomdetail.ChannelEnterArgs
import clickevents.ChannelPlayConfigEventArgs
import events.ManagerToolsEventArgs
import managerevent.SkillRoomOwManagerListEvent as ZensaTraOwManagerListEvent
import ugcevents.ZensaTraUserEvent
import ugcevents.ZensaTraUserChangeEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent

import android.Manifest
import android.os.Build
import android.view.Gravity

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.duowan.mobile.ugcliveroom.ChannelUtils
import com.duowan.mobile.ugcliveroom.entity.RedDotType
import com.tencent.mmkv.MMKV
import com.yanzhenjie.permission.AndPermission
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppContextHolder
import com.yy.core.consts.Env
import com.yy.dreamer.managertool.DorteRexToolsDialogComponent
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.dreamer.zensatra.ui.presenter.ZensaTraCompatPresenter
import com.yy.dreamer.obbevia.roomlock.UgcLockRoomDialog
import com.yy.dreamer.obbevia.roomlock.UgcUnlockRoomDialog
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.media.MediaService
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomShowSkillWaitListEvent
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.RoomTagSelectorComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.GlobleActivityManager

import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicBoolean

import dialog.DialogCallbacks.DialogListener
import app.stats.SwitchStatistics

class ZensaTraCompatComponent : BaseRoomComponent() {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance() = ZensaTraCompatComponent()
    }

    /**
     * Set in onInit and cleared in onRelease, so it is null before init and after release.
     */
    private var presenter: ZensaTraCompatPresenter? = null
    /**
     * Created on the first onEventBind and kept after unbinding, so later rebinds reuse the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * 是否已处理新手引导展示，收到对应房间事件时置为false，
     * 若为false，收到OW榜单事件或onResume时展示新手引导，同时置为true，避免再次展示引导
     */
    private val guideShown = AtomicBoolean(false)

    override fun onResume() {
        super.onResume()
        // Uses the same gate as onGuideTriggerEvent, so whichever runs first shows the guide and
        // the other is skipped until guideShown is cleared again.
        if (ZensaTraManagerCore.requestOwManagerList() && !guideShown.get()) {
            showUgcGuideIfNeeded()
        }
    }

    override fun onInit() {
        super.onInit()
        Logger.debug("ZensaTraCompatComponent", "onInit")
        presenter = ZensaTraCompatPresenter(this)
        presenter?.onEventBind()

        // Paired with detach in onRelease; each init must be matched by one release.
        ZensaTraCompatHelper.Default.attach()
    }

    override fun onRelease() {
        super.onRelease()
        Logger.debug("ZensaTraCompatComponent", "onRelease")
        // Events are unbound before the presenter reference is dropped.
        presenter?.onEventUnBind()
        presenter = null

        ZensaTraCompatHelper.Default.detach()
    }

    override fun onRoomLeave(args: ChannelLeaveEvent) {
        // Clearing the flag lets the guide be checked again in the next room; the per-uid MMKV
        // flag still prevents showing it a second time.
        guideShown.set(false)
    }

    fun onLifecycleEvent(args: ChannelStateArgs) {
    }

    fun onRoomExit(args: ChannelLeaveEvent) {
        guideShown.set(false)
    }

    fun onRoomDetailInfo(args: ChannelEnterArgs) {
        Logger.info("ZensaTraCompatComponent", "onRoomDetailInfoEvent")
    }

    /**
     * 跳转tag选择页面
     */
    fun onPlayConfigClick(args: ChannelPlayConfigEventArgs?) {
        Logger.info("ZensaTraCompatComponent", "onChannelPlayConfigCenterClickEvent")
        // Hosted in childFragmentManager, unlike the other dialogs here, which use the activity's
        // supportFragmentManager.
        ClickUtils.showDialogFragmentWithArgs(activity,
                childFragmentManager,
                bundleOf("extra_game_id" to 0),
                RoomTagSelectorComponent::class.java,
                "RoomTagSelectorComponent")
    }

    /**
     * 打开/关闭房间 弹窗
     */
    fun onUgcLockClick(args: ZensaTraUserEvent) {
        val toLock = args.toLock()
        Logger.info("ZensaTraCompatComponent", "onChannelObbeViaLockClick toLock=${toLock}")
        // Takes the globally tracked current activity rather than this fragment's context; if it
        // is not a FragmentActivity, no dialog appears. Both dialogs share one tag.
        val activity = GlobleActivityManager.getCurrentActivity()
        (activity as? FragmentActivity)?.let { fragAct ->
            ClickUtils.showDialogFragment(fragAct,
                    fragAct.supportFragmentManager,
                    if (args.toLock()) UgcLockRoomDialog::class.java else UgcUnlockRoomDialog::class.java,
                    "UgcLockRoomDialog")
        }
    }

    /**
     * UGC直播开关点击
     */
    fun onUgcOpenLiveClick(args: ZensaTraUserChangeEvent) {
        Logger.info("ZensaTraCompatComponent", "ChannelUgcOpenLiveClickEvent args=${args}")
        // The red dot is marked read on every toggle, whether switching on or off.
        markUgcRedDotRead()
        SwitchStatistics.reportSwitchOff(args.isOpen())
        // Switching on waits for the user to confirm in the OK/cancel dialog, while switching off
        // is sent immediately.
        if (args.isOpen()) {
            context?.let { context ->
                DialogManager(context).showOkCancelDialog("提示", "开启赛事直播后，在赏金赛/晋级赛开始比赛时，房间内会实时转播游戏实况",
                        "确定", "取消", false, UgcOpenLiveCallback())
            }
        } else {
            // If ChannelUtils cannot be resolved, the null-safe chain stops and no toast is shown.
            DartsApi.getDartsNullable(ChannelUtils::class.java)
                    ?.changeUgcLiveRoomStatus(false)
                    ?.subscribe(Consumer {
                        showUgcStatusToast(it)
                    })
        }
    }

    /**
     * Declared as a nested, not inner, class, so it has no access to the component and keeps its
     * own toast method.
     */
    class UgcOpenLiveCallback : DialogListener {
        override fun onCancel() {

        }

        /**
         * This is the only path that requests status true.
         */
        override fun onOk() {
            DartsApi.getDartsNullable(ChannelUtils::class.java)
                    ?.changeUgcLiveRoomStatus(true)
                    ?.subscribe(Consumer {
                        showOpenResultToast(it)
                    })
        }

        /**
         * The first value of the pair is only logged; the second value alone decides between the
         * success and failure toast.
         */
        private fun showOpenResultToast(it: Pair<Boolean, Boolean>) {
            Logger.info("ZensaTraCompatComponent", "oepn changeUgcLiveRoomStatus=${it.first} ${it.second}")
            Toast.show(if (it.second) "开启成功" else "开启失败")
        }

    }

    /**
     * UGC直播关闭提示
     */
    private fun showUgcStatusToast(it: Pair<Boolean, Boolean>) {
        // As with opening, only it.second picks the toast text.
        Logger.info("ZensaTraCompatComponent", "close changeUgcLiveRoomStatus=${it.first} ${it.second}")
        Toast.show(if (it.second) "关闭成功" else "关闭失败")
    }

    private fun markUgcRedDotRead() {
        // Does nothing when ChannelUtils is unavailable.
        DartsApi.getDartsNullable(ChannelUtils::class.java)?.markRedDotReadReq(RedDotType.UGC_GAME_LIVE.value)
    }

    /**
     * 显示管理工具弹窗
     */
    fun onManagerToolsEvent(eventArgs: ManagerToolsEventArgs?) {
        Logger.info("ZensaTraCompatComponent", "onComponentManagerToolsEvent")
        (context as? FragmentActivity)?.let {
            // Nothing is shown when the context is not a FragmentActivity, for example after the
            // fragment is detached and the context is null.
            ClickUtils.showDialogFragment(it,
                    it.supportFragmentManager,
                    DorteRexToolsDialogComponent::class.java,
                    "DorteRexToolsComponent")
        }
    }

    /**
     * 显示等待榜
     */
    fun onShowSkillWaitList(event: RoomShowSkillWaitListEvent) {
        Logger.info("ZensaTraCompatComponent", "onRoomShowSkillWaitListEvent")
        (context as? FragmentActivity)?.let {
            // Same host and null handling as the manager tools dialog.
            ClickUtils.showDialogFragment(
                    it,
                    it.supportFragmentManager,
                    SkillWaitListComponent::class.java,
                    "SkillWaitListComponent"
            )
        }
    }

    /**
     * 房间类型改变通知, KTV房间缺少电话权限时关闭麦克风
     */
    fun onRoomTagGroupTypeChanged(args: RoomTagGroupTypeChangeEventArgs) {
        val curType = args.curType
        Logger.info("ZensaTraCompatComponent", "onRoomTagGroupTypeChanged:${curType}")
        // The mic is closed only for KTV rooms on API 31 (S) and above, when
        // AndPermission.hasPermissions returns false for READ_PHONE_STATE.
        if (curType == ZWRoomTagGroupType.PC_KTV
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            Logger.debug("ZensaTraCompatComponent", "has no READ_PHONE_STATE permission")
            // Any null along the MediaService chain skips the close without an error.
            DartsApi.getDartsNullable(MediaService::class.java)?.getMicControlCenter()?.closeMic()
        }
    }

    fun onGuideTriggerEvent(args: ZensaTraOwManagerListEvent) {
        if (ZensaTraManagerCore.requestOwManagerList() && !guideShown.get()) {
            showUgcGuideIfNeeded()
        }
    }

    /**
     * 展示OW新手引导
     */
    private fun showUgcGuideIfNeeded() {
        // Returns before setting guideShown, so a logged-out user is checked again on the next
        // onResume or trigger event.
        if (!LoginHelper.isLoggedIn()) {
            return
        }
        // Set before the enabled and per-user checks, so a disabled or already-seen guide is not
        // checked again until the room is left.
        guideShown.set(true)
        // Example: uid 123 in a UGC template reads key ugc_voice_room_ow_guide_UGC_123. The key is
        // absent, so the default true applies and the guide is shown, after which the key is
        // written as false.
        if (ZensaTraManagerCore.isOwGuideEnabled() && shouldShowGuide(LoginHelper.getUid())) {
            WebDialogHelper.showWebDialog(context, buildGuideUrl(), LocationParams().apply {
                actKey = "ugc_voice_room_ow_guide"
                gravity = Gravity.CENTER
            })
            // Writing false makes shouldShowGuide return false for this uid and template type from
            // then on.
            MMKV.defaultMMKV().putBoolean(getGuideKey(LoginHelper.getUid()), false).apply()
        }
    }

    /**
     * 展示标识和uid做绑定，同一个用户只会展示一次
     */
    private fun getGuideKey(uid: Long) = run {
        // A null template manager counts as non-UGC, so UGC and non-UGC rooms keep separate flags
        // for the same uid.
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        "ugc_voice_room_ow_guide${if (templateManager?.isUGC == true) "_UGC" else ""}_$uid"
    }

    private fun buildGuideUrl(): String {
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Follows the same null-as-non-UGC rule as getGuideKey, so the page type matches the key
        // the flag is stored under.
        val type = if (templateManager?.isUGC == true) "UGC" else "family"
        return StringBuilder().apply {
            append("https://")
            // The test domain is used only when the build is debug and the URI setting is not
            // Product; every other combination uses the production domain.
            val domain = if ((AppContextHolder.getInstance().isDebug() && Env.getInstance().getUriSetting() != Env.UriSetting.Product)) {
                ApiConfig.getInstance().hdYoTestDomain()
            } else {
                ApiConfig.getInstance().hdYoDomain()
            }
            append(domain)
            append("/voice-room-ow-guide/mobile/html/index.html?version=2&type=${type}")
        }.toString()
    }

    /**
     * A missing key defaults to true, so a user who has never seen the guide qualifies.
     */
    private fun shouldShowGuide(uid: Long) = MMKV.defaultMMKV().getBoolean(getGuideKey(uid), true)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // Creates the proxy only once; later calls bind the existing instance to this component
        // again.
        if (eventBinder == null) {
            eventBinder = ZensaTraCompatEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The proxy is not cleared here, which lets the next onEventBind reuse it.
        eventBinder?.unBindEvent()
    }
}
