// Stand-in for the host's effect player: plays an effect's MP4 (the host's MP4 player) in its
// container, with its text fields over it, one at a time; the listener hears the start and the end.
package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger

class GiftEffectPlayer(
    owner: Fragment, private val container: ViewGroup, context: Context?,
    loop: Boolean, mute: Boolean, private val width: Int, private val height: Int,
) {
    interface EffectListener {
        fun onEffectPlayStart(view: View?)
        fun onEffectPlayFinish(view: View?)
        fun onEffectViewClick(view: View?)
    }

    private var listener: EffectListener? = null
    private var player: Mp4PlayerView? = null
    private var fields: TextView? = null

    val isPlaying: Boolean get() = player != null

    fun setListener(listener: EffectListener?) {
        this.listener = listener
    }

    fun play(url: String, configs: List<GiftConfigResult>, forceAddScreenTips: Boolean, tipsHeight: Int, giftName: String) {
        stop()
        val view = Mp4PlayerView(container.context)
        val text = TextView(container.context).apply { text = configs.filter { !it.isImage }.joinToString(" ") { it.value } }
        Logger.info("GiftEffectPlayer", "play $giftName $url: ${text.text}")
        view.setOnPlayerListener(object : Mp4PlayerView.OnPlayerListener {
            override fun onPlayStart() {
                listener?.onEffectPlayStart(view)
            }

            override fun onPlayComplete() {
                stop()
                listener?.onEffectPlayFinish(view)
            }
        })
        container.addView(view, width, height)
        container.addView(text)
        player = view
        fields = text
        view.play(url)
    }

    fun stop() {
        player?.let { it.stop(); container.removeView(it) }
        fields?.let { container.removeView(it) }
        player = null
        fields = null
    }
}
