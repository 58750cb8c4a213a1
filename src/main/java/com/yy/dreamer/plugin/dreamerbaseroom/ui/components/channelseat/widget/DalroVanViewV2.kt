/*
 * A seat widget that adds a foreground layer onto the base SeatView and switches between an
 * occupied look (avatar, nick, voice status, optional shadow) and an empty look (empty icon, order
 * number). The view fields stay null until buildForeground runs, and every method reaches them
 * through safe calls, so earlier calls change nothing. The speaking wave follows AudioVolumeEvent
 * updates only between onEventBind and onEventUnBind, and reads whatever uid and wave flag
 * setUserUid last stored.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.widget

import audiovolume.AudioVolumeEvent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import android.widget.FrameLayout
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.EventCenter
import com.yy.peiwan.util.ImageLoader.loadAvatar
import io.reactivex.disposables.CompositeDisposable
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView

class DalroVanViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeatView(context, attrs, defStyleAttr) {

    /**
     * Each getter logs its own name through LogInjectManager before returning the field, and each
     * setter is private, so only buildForeground assigns these views.
     */
    @get:JvmName("getSVGAEmoji")
    var svgaEmoji: SVGAImageView? = null
        get():SVGAImageView? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getSVGAEmoji"));return field}
        private set

    var timeCountLayout: BLLinearLayout? = null
        get():BLLinearLayout? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getTimeCountLayout"));return field}
        private set

    var timeCountTextView: TextView? = null
        get():TextView? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getTimeCountTextView"));return field}
        private set

    var voiceStatusTextView: BLTextView? = null
        get():BLTextView? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getVoiceStatusTextView"));return field}
        private set

    var avatarShadowView: FrameLayout? = null
        get():FrameLayout? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getAvatarShadowView"));return field}
        private set

    var emptyIconView:ImageView? =null
        get():ImageView? {LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("getEmptyIconView"));return field}
        private set

    override fun buildForeground(context: Context, parent: FrameLayout) {
        LogInjectManager.info("Inject_DalroVanViewV2",arrayOf("buildForeground",context,parent))
        super.buildForeground(context, parent)
        // Passing true attaches the inflated layout to parent, which is why the ids below are
        // looked up rather than taken from the return value.
        LayoutInflater.from(context).inflate(R.layout.drbase_widget_seat_pc_foreground_v2, parent, true)
        timeCountLayout = findViewById(R.id.ll_time_count_shadow)
        timeCountTextView = findViewById(R.id.time_count_tv)
        svgaEmoji = findViewById(R.id.iv_svga_emoji)
        voiceStatusTextView = findViewById(R.id.tv_voice_status)
        avatarShadowView = findViewById(R.id.fl_avatar_shadow)
        emptyIconView = findViewById(R.id.iv_avatar_empty)
    }

    private val seatEvents = CompositeDisposable()
    private var userUid = 0L
    private var showWave = true

    /**
     * The reverse of resetState: the empty icon hides and the avatar shows, so the two calls
     * switch a place between empty and occupied.
     */
    fun setAvatar(avatar: String?) {
        emptyIconView?.visibility = View.GONE
        avatarView?.visibility = View.VISIBLE
        avatarView?.loadAvatar(avatar)
    }

    fun onNickChanged(nick: String?) {
        nickTextView?.text = nick
    }

    /** The open-mic place: the avatar under its shadow, with no voice status. */
    fun applyMicActiveStyle() {
        avatarShadowView?.visibility = View.VISIBLE
        setVoiceStatusVisible(false)
    }

    /** A speaker's seat: the bare avatar, whose voice status shows while the speaker speaks. */
    fun applyVoiceStatusStyle() {
        avatarShadowView?.visibility = View.GONE
    }

    fun setVoiceStatusVisible(visible: Boolean) {
        voiceStatusTextView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The seat's user; with [showWave], the wave runs while the channel hears them (when bound). */
    fun setUserUid(uid: Long, showWave: Boolean = true) {
        userUid = uid
        this.showWave = showWave
        // An occupied seat shows no order number, so the text that resetState set is cleared here.
        micOrderTextView?.text = ""
    }

    /** A mic-queue seat: the queue list's smaller avatar. */
    fun applyMicListSize() {
        // Converts 32 density-independent pixels to pixels, truncated toward zero; at density 2.75
        // this gives 88.
        val size = (32 * resources.displayMetrics.density).toInt()
        avatarView?.layoutParams?.let { it.width = size; it.height = size }
    }

    /** An empty place: no user, the empty icon, and [order] as its number. */
    fun resetState(order: String) {
        // With the uid back at 0, later volume events can only match an entry whose uid is 0.
        userUid = 0L
        avatarView?.visibility = View.GONE
        emptyIconView?.visibility = View.VISIBLE
        nickTextView?.text = ""
        micOrderTextView?.text = order
        waveView?.setWaveStart(false)
    }

    fun onEventBind() {
        // Each event recomputes the wave. For example, with userUid 7, volumes [(5, 30), (7, 0)]
        // stop it and [(7, 12)] start it, provided showWave is true. Calling this twice without
        // unbinding stacks two subscriptions.
        seatEvents.add(EventCenter.getInstance().observe(AudioVolumeEvent::class.java).subscribe { event ->
            waveView?.setWaveStart(showWave && event.volumes.any { it.uid == userUid && it.volume > 0 })
        })
    }

    fun onEventUnBind() {
        // clear() disposes the subscriptions but leaves the container reusable, so a later
        // onEventBind works again. The wave is then stopped because no further event will turn it
        // off.
        seatEvents.clear()
        waveView?.setWaveStart(false)
    }
}
