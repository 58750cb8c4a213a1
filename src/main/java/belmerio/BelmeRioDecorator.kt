package belmerio

import android.view.View
import com.yy.dreamer.weldazo.widget.SkillBelmeRioView
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator

/**
 * The anchor seat of a video room ([SkillBelmeRioView]): the anchor's name, the anchor's video in
 * place of the avatar while it plays, and, while nobody sits there, the empty block (anchor coming,
 * take the seat, quit video mode).
 */
class BelmeRioDecorator(val belmeRioView: SkillBelmeRioView) : SkillSeatDecorator(belmeRioView) {

    override fun bindUid(uid: Long) {
        super.bindUid(uid)
        belmeRioView.emptyLayout?.visibility = View.GONE
        belmeRioView.avatarView?.visibility = View.VISIBLE
    }

    override fun setNick(nick: String?) {
        super.setNick(nick)
        belmeRioView.anchorName?.text = nick
    }

    override fun showEmptySeat(label: String) {
        super.showEmptySeat(label)
        showEmptyBlock()
    }

    override fun showNamedSeat(label: String, isBoss: Boolean) {
        super.showNamedSeat(label, isBoss)
        showEmptyBlock()
    }

    private fun showEmptyBlock() {
        belmeRioView.anchorName?.text = ""
        belmeRioView.avatarView?.visibility = View.INVISIBLE
        belmeRioView.emptyLayout?.visibility = View.VISIBLE
    }

    /** The video shows through: the avatar, its blur and the wave are hidden. */
    fun showVideo() {
        belmeRioView.avatarView?.visibility = View.INVISIBLE
        belmeRioView.anchorBlurView?.visibility = View.GONE
        hideWave()
    }

    fun hideVideo() {
        belmeRioView.avatarView?.visibility = View.VISIBLE
        belmeRioView.anchorBlurView?.visibility = View.VISIBLE
    }

    fun showSpeaking() = showWave()
}
