// Stand-in for the host's room UI: the base of the room's flow buttons, the row under the top bar.
// Its view holds the sub-channel entry (name and online count, for a subclass to fill), the host's
// channel-flow badges (growth level, recommendation) and the places a room's subclass fills: the mic
// state, the heart-wall and more-wonderful entries (rank, marquee), the KTV rank, and the UGC room's
// type badge, notice, rank and free-gift entries, each hidden until its subclass shows it. It
// follows the room slide (onLivePreSelect) while it lives; a logged-out tap asks the host to log in.
package com.yy.mobile.plugin.fennero.ui.components.channeltop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import locator.ServiceLocator

open class ChannelFlowButtonComponent : BaseRoomComponent(), LiveSlideListener {

    var subChannelEntry: View? = null
        private set
    var roomNameView: TextView? = null
        private set
    var onlineCountView: TextView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.get(LiveSlideManager::class.java)?.addLiveSlideListener(this)
    }

    override fun onDestroy() {
        ServiceLocator.get(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.channel_flow_button_component, container, false)
        subChannelEntry = view.findViewById(R.id.sub_channel_entry)
        roomNameView = view.findViewById(R.id.tv_sub_channel_name)
        onlineCountView = view.findViewById(R.id.tv_sub_channel_online)
        return view
    }

    override fun onDestroyView() {
        subChannelEntry = null
        roomNameView = null
        onlineCountView = null
        super.onDestroyView()
    }

    /** Shows or hides the host's channel-flow badges. */
    fun setChannelFlowVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.channel_flow_layout)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showLoginTip() = requestLogin()

    fun showLoginPrompt() = requestLogin()

    override fun onLivePreSelect(model: LiveSlideModel) {}

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, nextAvailable: Boolean) {}

    override fun onLiveDetach(container: ViewGroup) {}

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {}

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {}

    override fun onLiveDeselect(container: ViewGroup) {}
}
