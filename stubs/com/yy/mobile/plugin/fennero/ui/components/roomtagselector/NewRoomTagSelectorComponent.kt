// Stand-in for the host's room-tag selector (the newer one): a popup listing the room's tags (the
// host's page; here it names itself and the tag it starts from).
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class NewRoomTagSelectorComponent : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "房间标签 ${arguments?.getLong("extra_game_id") ?: 0}" }
}

/** The host's room event: show the room-tag selector. */
class ShowRoomTagSelectorEvent
