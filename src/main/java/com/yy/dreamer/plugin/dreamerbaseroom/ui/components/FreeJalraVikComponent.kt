/*
 * Shows a free-gift tip bubble (a text view plus an image) above the room, at most once per
 * calendar day for each login key. The content comes from the cached task in FreeGiftService, and
 * initFreeJalraVik is the only place that shows the bubble. That method is reached from three
 * places: view creation, the fake-UI LiveData reporting false, and ChannelGetFreeGiftEventArgs.
 * The shared fakeUiShown flag blocks the bubble while the virtual desktop UI is up. Once shown,
 * the bubble hides after five seconds or on a gift-button click, and the day is recorded in
 * KeyValueStore so it does not reappear that day.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components

import roomdetail.RoomDetailInfoEvent

import giftevent.ChannelGiftClickEvent as ChannelGiftBtnClickEventArgs

import keyvalue.KeyValueStore

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import featureflag.FeatureFlags

import eventbinder.FreeGiftEventBinder

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.noober.background.view.BLTextView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.DateUtils
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.utils.JsonParserUtils
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.freegift.ChannelGetFreeGiftEventArgs
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNo
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.ListUtils
import com.yy.mobile.util.log.Logger
import com.yy.zalvanix.dreamerfake.DreamerFakeRepository

class FreeJalraVikComponent : BaseRoomComponent() {
    /**
     * The hashCode tells log lines from different component instances apart.
     */
    private val logTag = "[免费礼物-FreeJalraVikComponent(${this.hashCode()})]"

    /**
     * While true, initFreeJalraVik returns at once. It is seeded in onViewCreated and cleared by
     * the LiveData observer.
     */
    private var fakeUiShown = false

    /**
     * The key holds the uid when logged in, so the once-a-day record is kept per user. All
     * logged-out sessions share one key.
     */
    private val todayShowedKey: String
        get() = if (LoginManager.isLogin()) {
            "KEY_HAS_SHOW_FREE_GIFT_POP_${LoginManager.getUid()}"
        } else {
            "KEY_HAS_SHOW_FREE_GIFT_POP_not_login_user"
        }
    /**
     * Posted five seconds after the bubble shows. If the view is already gone, the safe calls make
     * it do nothing.
     */
    private val hideRunnable = Runnable {
        view?.findViewById<BLTextView>(R.id.tv_free_gift_tips)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_free_gift_tips)?.visibility = View.GONE
    }

    /**
     * Created once on the first onEventBind and reused on every later bind.
     */
    private var eventBinder: EventBinder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 虚拟桌面页显示时应该不展示 免费领礼物气泡
        fakeUiShown = DreamerFakeRepository.getFakeUiState(
            FeatureFlags.keyOne(),
            FeatureFlags.keyTwo()
        ).fakeUiLiveData().value ?: false
        // fakeUiShown was just seeded from the LiveData's current value, falling back to false
        // when no value is set yet.
        Logger.info(logTag, "mIsFakeUiShow = $fakeUiShown")
        try {
            // The observer is tied to viewLifecycleOwner. A false value clears the gate and
            // retries with the cached task. A true value is only logged and does not set the flag.
            DreamerFakeRepository.getFakeUiState(
                FeatureFlags.keyOne(),
                FeatureFlags.keyTwo()
            ).fakeUiLiveData().observe(
                viewLifecycleOwner
            ) {
                Logger.info(logTag, "isLantaRenFakeUiShow = $it")
                if (it == false) {
                    fakeUiShown = false
                    DartsApi.getDartsNullable(FreeGiftService::class.java)?.getCacheFreeRalmeNo()
                        ?.let { task ->
                            Logger.info(logTag, "init after fakeUiHide")
                            initFreeJalraVik(task)
                        }
                }
            }
        } catch (e: Exception) {
            // A failure while registering the observer is logged only, and setup goes on to the
            // cached-task check below.
            Logger.error(logTag, "", e)
        }
        // A task may already be cached when the view is created, so the bubble can show without
        // waiting for the event. Repeated calls are held off by the cleared bubble_msg and the day
        // record.
        DartsApi.getDartsNullable(FreeGiftService::class.java)?.getCacheFreeRalmeNo()?.let { task ->
            Logger.info(logTag, "init from ChannelGetFreeGiftEventArgs")
            initFreeJalraVik(task)
        }
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    /**
     * Hides the bubble at once on any gift-button click. The already-posted hideRunnable still
     * runs later and sets GONE again.
     */
    fun onChannelComponentsGiftBtnClickEvent(args: ChannelGiftBtnClickEventArgs) {
        Logger.info(logTag, "onChannelComponentsGiftBtnClickEventArgs")
        view?.findViewById<BLTextView>(R.id.tv_free_gift_tips)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_free_gift_tips)?.visibility = View.GONE
    }

    /**
     * The event arguments are ignored. The task is read again from the FreeGiftService cache.
     */
    fun onChannelGetFreeGiftEvent(args: ChannelGetFreeGiftEventArgs) {
        Logger.info(logTag, "onChannelGetFreeGiftEventArgs")
        DartsApi.getDartsNullable(FreeGiftService::class.java)?.getCacheFreeRalmeNo()?.let { task ->
            Logger.info(logTag, "init from ChannelGetFreeGiftEventArgs")
            initFreeJalraVik(task)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initFreeJalraVik(freeRalmeNo: FreeRalmeNo) {
        Logger.info(logTag, "initFreeJalraVik \n ${JsonParserUtils.toJson(freeRalmeNo)}")
        // The bubble is suppressed while fake UI is shown. It is retried when the LiveData later
        // reports false.
        if (fakeUiShown) {
            Logger.info(logTag, "initFreeJalraVik fakeUiShow return")
            return
        }
        // Both checks must pass. For example, a non-empty bubble_msg with a recorded day from
        // yesterday shows the bubble, while the same message with today's date recorded shows
        // nothing.
        if (!ListUtils.isEmpty(freeRalmeNo.bubble_msg) && !isTodayShowed()) {
            view?.findViewById<BLTextView>(R.id.tv_free_gift_tips)?.text =
                freeRalmeNo.bubble_msg
            view?.findViewById<BLTextView>(R.id.tv_free_gift_tips)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_free_gift_tips)?.visibility = View.VISIBLE
            // 5 * 1000 ms gives a five-second display before hideRunnable hides the bubble.
            handler.postDelayed(hideRunnable, 5 * 1000)
            // Emptying bubble_msg on this task object means a later call with the same object
            // fails the emptiness check even before the date check.
            freeRalmeNo.bubble_msg = ""
            saveTodayShowed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.free_gift_tips_component_layout,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending hide so it cannot run after the view is destroyed.
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * Returns true only when the stored string equals today's formatted date. A record from an
     * earlier day gives false, so the bubble can show again once the date string changes.
     */
    private fun isTodayShowed(): Boolean {
        val recordedDay = KeyValueStore.getInstance().getString(todayShowedKey, "")
        val today = DateUtils.formatDate(System.currentTimeMillis())
        Logger.info(logTag, "isTodayShowed key = $todayShowedKey recodeDay = $recordedDay,today = $today")
        return today == recordedDay
    }

    /**
     * Overwrites the record for the current key with today's formatted date, which makes
     * isTodayShowed return true for the rest of that day.
     */
    private fun saveTodayShowed() {
        val today = DateUtils.formatDate(System.currentTimeMillis())
        Logger.info(logTag, "saveTodayShowed key = $todayShowedKey today = $today")
        KeyValueStore.getInstance().put(todayShowedKey, today)
    }

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): FreeJalraVikComponent {
            return FreeJalraVikComponent()
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        (eventBinder ?: FreeGiftEventBinder().also { eventBinder = it }).bindEvent(this)
    }

    /**
     * Unbinding keeps the binder instance, so the next onEventBind reuses it.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
