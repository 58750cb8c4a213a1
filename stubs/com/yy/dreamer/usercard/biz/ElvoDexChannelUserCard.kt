// Stand-in for the host's room user card: a dialog for the user in its arguments ("uid"), whose
// view its container makes.
package com.yy.dreamer.usercard.biz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.yy.dreamer.usercard.ChannelUserCardContain
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardHost
import usercardstyle.BottomItemStyle

open class ElvoDexChannelUserCard : DialogFragment(), ChannelUserCardHost {
    private var container: ChannelUserCardContain? = null

    fun getUid(): Long = arguments?.getLong("uid") ?: 0L

    fun shouldShowCard(): Boolean = arguments?.getBoolean("show_card", true) ?: true

    open fun createContainer(): ChannelUserCardContain = PcChannelUserCardContain(getUid(), shouldShowCard(), false, this)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        createContainer().also { container = it }.createView(requireActivity(), BottomItemStyle.BottomItemStyleDefault)

    override fun onDestroyView() {
        container?.release()
        container = null
        super.onDestroyView()
    }
}
