// Stand-in for the host's MP4 effect player (a device: no video is decoded here): a view that,
// told to play a file, tells its listener the play started, and that it completed a second later.
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget

import android.content.Context
import android.widget.FrameLayout
import com.yy.mobile.util.log.Logger

class Mp4PlayerView(context: Context) : FrameLayout(context) {
    interface OnPlayerListener {
        fun onPlayStart()
        fun onPlayComplete()
    }

    private var listener: OnPlayerListener? = null
    var playing: String? = null
        private set

    fun setDisPlayModel(mode: Int) {}

    fun setOnPlayerListener(listener: OnPlayerListener?) {
        this.listener = listener
    }

    fun play(path: String) {
        Logger.info("Mp4PlayerView", "play $path")
        playing = path
        post(start)
        postDelayed(complete, PLAY_TIME)
    }

    private val start = Runnable { listener?.onPlayStart() }

    private val complete = Runnable {
        playing = null
        listener?.onPlayComplete()
    }

    fun stop() {
        removeCallbacks(start)
        removeCallbacks(complete)
        playing = null
    }

    companion object {
        const val PLAY_TIME = 1000L
    }
}
