package com.yy.dreamer.zensatra.ui.components.channelseat.widget

import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.core.content.ContextCompat
import channel.ChannelUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatManager
import com.yy.peiwan.util.ImageLoader.loadAvatar
import locator.ServiceLocator
import java.net.URL

/** The seat decorator as the hat transition's parse callback (HatTransitionCompletion) names it. */
typealias HatTransitionHost = SkillSeatDecorator

/**
 * Shows one seat of the skill room on its [SkillSeatView]: the seated user (uid, nick, avatar,
 * border, charm, grade, boss flag), or the seat's label when nobody sits there, and the speaking
 * wave, hat and emoji over it. [uid] is 0 for an empty seat.
 */
open class SkillSeatDecorator(val seatView: SkillSeatView) {

    var uid: Long = 0L
        private set

    /** What an empty seat, and a seat whose avatar is loading, shows; the compere's seat sets its own. */
    private var emptyIcon = R.drawable.drbase_ic_empty_seat_bg

    /** The hat text shown over the seat ("" for none). */
    var hatText: String = ""
        private set

    /** The seat effect (an SVGA url) the seated user has, if any. */
    var effect: String? = null
        private set

    fun seatView(): SkillSeatView = seatView

    fun skillSeatView(): SkillSeatView = seatView

    open fun bindUid(uid: Long) {
        this.uid = uid
        // A user on the seat: a lock shown while it stood empty goes.
        if (uid > 0) seatView.mSeatLockView?.visibility = View.GONE
    }

    fun setLabel(label: String) {
        seatView.nickTextView?.text = label
    }

    fun setEmptyIcon(res: Int) {
        emptyIcon = res
    }

    fun setAnchorTextStyle(shader: (Float) -> Shader, color: Int) {
        seatView.mAnchorLableTv?.let {
            it.setTextColor(color)
            it.paint.shader = shader(it.paint.measureText(it.text.toString()))
        }
    }

    open fun setNick(nick: String?) {
        seatView.nickTextView?.text = nick
    }

    fun setGender(gender: Int, animate: Boolean) {
        seatView.waveView?.setWaveCenterColor(ContextCompat.getColor(seatView.context, ChannelUtils().getGenderWaveColorRes(gender)))
    }

    fun setDraraTec(grade: String?) {
        seatView.mGameLevelTv?.text = grade
        seatView.mGameLevelLayout?.visibility = if (grade.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    open fun setMicOrder(micOrder: Int) {
        seatView.micOrderTextView?.text = micOrder.toString()
    }

    /** The seat's name under the nick (a team seat's "N号位" or its custom name); hidden when not shown. */
    fun setNameText(show: Boolean, name: String) {
        seatView.micOrderTextView?.text = if (show) name else ""
    }

    /** An offline user's avatar is dimmed and the seat says so. */
    fun setOnline(online: Boolean) {
        seatView.avatarView?.alpha = if (online) 1f else 0.5f
        seatView.mUserOnlineTv?.apply { text = "离线"; visibility = if (online) View.GONE else View.VISIBLE }
    }

    fun setUserInfo(avatar: String, nick: String) {
        setAvatar(avatar, avatar)
        setNick(nick)
    }

    fun setAvatar(preloadAvatar: String?, avatar: String?) {
        seatView.avatarView?.loadAvatar(avatar?.ifEmpty { null } ?: preloadAvatar, emptyIcon)
    }

    fun setBoosSeat(isBoss: Boolean) {
        seatView.mBossSeatView?.visibility = if (isBoss) View.VISIBLE else View.GONE
    }

    fun setCharmVisible(visible: Boolean) {
        seatView.mUserCharmLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCharm(charm: Long, color: Int?) {
        seatView.mUserCharmTv?.let {
            it.text = charm.toString()
            if (color != null) it.setTextColor(ContextCompat.getColor(seatView.context, color))
        }
    }

    fun setAvatarBorder(picture: String, svga: String) {
        seatView.mSeatBorderView?.let {
            it.tag = svga.ifEmpty { picture }
            it.visibility = if (picture.isEmpty() && svga.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setEffect(svga: String?) {
        effect = svga
    }

    /** Shows the PK hat effect (an SVGA url) over the seat; null takes it off. */
    fun showHatEffect(effect: String?) {
        if (effect.isNullOrEmpty()) {
            if (seatView.hasPkEffectSvga()) seatView.getPkEffectSvgaView()?.visibility = View.GONE
            return
        }
        val view = seatView.getPkEffectSvgaView() ?: return
        SVGAParser.shareParser()?.parse(URL(effect), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.visibility = View.VISIBLE
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {}
        })
    }

    fun setHatInfo(text: String?, changed: Boolean = false) {
        hatText = text.orEmpty()
        seatView.mGrabHatSVGAImageView?.visibility = if (hatText.isEmpty()) View.GONE else View.VISIBLE
        // A hat that changed plays the grab-hat game's transition over the seat once.
        val transition = ServiceLocator.get(GrabHatManager::class.java)?.hatTransitionSvga
        if (changed && hatText.isNotEmpty() && !transition.isNullOrEmpty()) {
            SVGAParser.shareParser()?.parse(URL(transition), HatTransitionCompletion(this))
        }
    }

    /** Shows the seat's label on a seat nobody may take (locked). */
    open fun showEmptySeat(label: String) {
        clearUser(label)
        seatView.mSeatLockView?.visibility = View.VISIBLE
        seatView.mBossSeatView?.visibility = View.GONE
    }

    /** Shows the seat's label on a free seat, with the boss flag when it is the boss seat. */
    open fun showNamedSeat(label: String, isBoss: Boolean) {
        clearUser(label)
        seatView.mSeatLockView?.visibility = View.GONE
        setBoosSeat(isBoss)
    }

    private fun clearUser(label: String) {
        uid = 0L
        effect = null
        setLabel(label)
        seatView.micOrderTextView?.text = ""
        seatView.avatarView?.setImageResource(emptyIcon)
        setCharmVisible(false)
        setDraraTec(null)
        setAvatarBorder("", "")
        hideWave()
    }

    fun applyVoiceChanger() {
        seatView.invalidate()
    }

    /** The seat's rect on screen. */
    fun seatRect(): Rect {
        val location = IntArray(2)
        seatView.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + seatView.width, location[1] + seatView.height)
    }

    fun showWave() {
        seatView.waveView?.setWaveStart(true)
    }

    fun hideWave() {
        seatView.waveView?.setWaveStart(false)
    }

    /** Plays the emoji animation [times] times over the seat. */
    fun playEmoji(url: String, times: Int) {
        val view = seatView.mSVGAEmoji ?: return
        SVGAParser.shareParser()?.parse(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.visibility = View.VISIBLE
                view.loops = times
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {}
        })
    }

    fun release() {
        uid = 0L
        hideWave()
    }

    companion object {
        /** The log tag of [host]'s seat. */
        fun tag(host: SkillSeatDecorator): String = "SkillSeatDecorator(${host.uid})"
    }
}
