/*
 * Performs one-time KTV setup for the room and then relays app-wide events to the listeners held
 * by KtvSeatRegistry. init sets up the registry, records whether Thunder is ready, registers a
 * protocol binder, loads the native ktvscore library and subscribes to connection, phone-call,
 * audio-resource and Thunder events on the main thread. Each handler logs the event and fans it
 * out to every registry listener. Mic state changes arrive through micEventListener, which is
 * registered with a MicEventRegistrar. Seat providers are kept per KtvSeatType, and the skill-room
 * entry supplies the first mic uid.
 */
package com.yy.dreamer.baseroom.common.ktv

import micapi.MicControlCenter
import micapi.MicEventRegistrar
import micevent.ChannelStatHelper
import micstate.ChannelGiftClickEvent
import phonecall.PhoneCallStateEvent
import channelleave.ChannelLeaveApi
import entclient.ViewUtils
import audiores.AudioDeNoiseResLoadedEvent
import roomapi.RoomHolder
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvprotocol.KtvProtocolManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.garvato.core.channel.ChannelState
import com.yy.core.media.channel.MicMediaState
import com.yy.core.yyp.base.IEntClient
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatFragmentProvider
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatType
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import thunder.ThunderDownloadInitEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo

object KtvInitHelper {
    /**
     * Guards the body of init so registry setup and the event subscriptions happen once per
     * process, even when init is called concurrently; later calls skip straight to the mic handler
     * step.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Kept separate from initialized so the mic handler can still be attached by a later init
     * call.
     */
    private val micHandlerRegistered = AtomicBoolean(false)

    /**
     * Only the ChannelGiftClickEvent overload of onMicState does any work; the other callbacks are
     * empty.
     */
    private val micEventListener = object : ChannelStatHelper {
        override fun onMicState(state: Int) {}

        override fun onMusicDetectResult(detected: Boolean) {}

        override fun onAudioCaptureStatus(status: Int) {}

        override fun onAudioCaptureVolume(
            captureVolume: Int,
            lastCaptureVolume: Int,
            playVolume: Int
        ) {
        }

        override fun onAudioMicCaptureDataInfo(audioMicCaptureDataInfo: AudioMicCaptureDataInfo) {}

        override fun onMicState(state: ChannelGiftClickEvent) {
            Logger.info("KtvInitHelper", "onMicState $state")
            // The open-mic flag is read from MicMediaState rather than from the event, and falls
            // back to false when that service is absent, so every listener receives the same
            // current value.
            KtvSeatRegistry.getListeners().forEach { listener ->
                listener.onMicOpenChanged(
                    DartsApi.getDartsNullable(MicMediaState::class.java)?.isOpenMic ?: false
                )
            }
        }
    }

    /**
     * Holds one provider per seat type; registering the same type again replaces the earlier
     * provider.
     */
    private val seatFactories = EnumMap<KtvSeatType, KtvSeatFragmentProvider>(KtvSeatType::class.java)

    fun init() {
        if (initialized.compareAndSet(false, true)) {
            Logger.info("KtvInitHelper", "initKtv called!")
            KtvSeatRegistry.setup(
                room = RoomHolder.instance.room,
                bizApi = DreamerKtvLibBizApiImpl(),
                eventBinder = SeatEventBinder()
            )
            // When Thunder is already up, the registry is marked ready at once and no listeners
            // are notified. Otherwise readiness waits for ThunderDownloadInitEvent, whose handler
            // also notifies the listeners.
            if (ThunderInitStatusManager.getInstance().isInitialized()) {
                KtvSeatRegistry.markThunderReady()
            } else {
                EventBus.getDefault()
                    .register(ThunderDownloadInitEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onThunderDownloadInit(it) },
                        { onThunderDownloadError(it) }
                    )
            }
            KtvProtocolManager.register(GreetEventBinder())
            // A load failure is caught and logged rather than rethrown, so the remaining
            // subscriptions are still made; debuggable builds also show a toast.
            try {
                System.loadLibrary("ktvscore")
            } catch (e: Throwable) {
                Logger.e("KtvInitHelper", "load ktvscore onError", e)
                if (AppContextHolder.getInstance().isDebuggable()) {
                    Toast.show("加载ktvscore失败")
                }
            }
            // Like the Thunder subscription, each of these observes on the main thread, so every
            // handler below runs there.
            EventBus
                .getDefault()
                .register(ViewUtils::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEntClientSvcConnectChange(it) },
                    { onEntClientSvcError(it) }
                )
            EventBus
                .getDefault()
                .register(PhoneCallStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onPhoneCallStateChanged(it) },
                    { onPhoneCallEventError(it) }
                )
            EventBus
                .getDefault()
                .register(AudioDeNoiseResLoadedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAudioDeNoiseAndAIResLoaded(it) },
                    { onAudioDeNoiseEventError(it) }
                )
        }
        // The mic handler is registered once, by the first init call that finds a MicEventRegistrar.
        DartsApi.getDartsNullable(MicEventRegistrar::class.java)?.let {
            if (micHandlerRegistered.compareAndSet(false, true)) it.registerMicEventHandler(micEventListener)
        }
        // This runs on every init call, but only when Thunder is already initialized at that
        // moment; the Thunder event handler does not call enableAIVAD.
        if (ThunderInitStatusManager.getInstance().isInitialized()) {
            DartsApi.getDartsNullable(MicControlCenter::class.java)?.enableAIVAD(false)
        }
    }

    private fun onThunderDownloadInit(@Suppress("UNUSED_PARAMETER") event: ThunderDownloadInitEvent) {
        Logger.info("KtvInitHelper", "ThunderDownloadInitEvent success")
        // The registry is marked ready before the listeners are called, in the same order as the
        // already-initialized path in init.
        KtvSeatRegistry.markThunderReady()
        KtvSeatRegistry.getListeners().forEach { it.onThunderReady() }
    }

    private fun onAudioDeNoiseAndAIResLoaded(@Suppress("UNUSED_PARAMETER") event: AudioDeNoiseResLoadedEvent) {
        Logger.info("KtvInitHelper", "AudioDeNoiseAndAIResLoadedEvent")
        KtvSeatRegistry.getListeners().forEach { it.onAudioResReady() }
    }

    private fun onAudioDeNoiseEventError(@Suppress("UNUSED_PARAMETER") it: Throwable) {
    }

    private fun onThunderDownloadError(throwable: Throwable) {
        Logger.e("KtvInitHelper", "ThunderDownloadInitEvent onError", throwable)
    }

    private fun onEntClientSvcConnectChange(event: ViewUtils) {
        Logger.info("KtvInitHelper", "OnEntClientSvcConnectChange state = ${event.connectState}")
        // Listeners are notified only when the connection is ready and the user is in a channel;
        // if ChannelLeaveApi is unavailable, the channel state is null and nothing is sent.
        if (event.connectState == IEntClient.SvcConnectState.STATE_READY) {
            val channelState = DartsApi.getDartsNullable(ChannelLeaveApi::class.java)?.channelState
            if (channelState == ChannelState.In_Channel) {
                KtvSeatRegistry.getListeners().forEach { listener ->
                    listener.onEntConnected()
                }
            }
        }
    }

    private fun onEntClientSvcError(@Suppress("UNUSED_PARAMETER") it: Throwable) {
    }

    private fun onPhoneCallStateChanged(event: PhoneCallStateEvent) {
        Logger.info("KtvInitHelper", "DreamerPhoneCallStateChangedEvent state = ${event.state}")
        KtvSeatRegistry.getListeners().forEach {
            it.onPhoneCallStateChanged(event.state)
        }
    }

    private fun onPhoneCallEventError(@Suppress("UNUSED_PARAMETER") it: Throwable) {
    }

    fun registerSeatFactory(seatType: KtvSeatType, ktvSeatFactory: KtvSeatFragmentProvider) {
        seatFactories[seatType] = ktvSeatFactory
    }

    /**
     * 技能房麦位的 [firstMicUid], 未注册该麦位时返回 `0L`.
     */
    fun getZensaTraFirstMicUid(): Long = getZensaTraSeat()?.getFirstMicUid() ?: 0L

    /**
     * Returns null until a provider has been registered for SKILL_ROOM.
     */
    fun getZensaTraSeat(): KtvSeatFragmentProvider? {
        return seatFactories[KtvSeatType.SKILL_ROOM]
    }
}
