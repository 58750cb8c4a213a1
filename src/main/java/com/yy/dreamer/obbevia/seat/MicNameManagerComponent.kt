/*
 * Dialog for renaming one seat. It reads the seat's 0-based position from the arguments and shows
 * the 1-based number as the title. It fills the field with the cached name and saves the trimmed
 * input through the channel data service. On success it closes, and otherwise it shows the
 * returned message as a toast.
 */
package com.yy.dreamer.obbevia.seat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import kotlinx.coroutines.launch
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import zensatra.ZensaTraService as ChannelDataApi

/**
 * The seat-name panel of the UGC 5-seat room: the custom name of the seat at "position" (its
 * index), which a manager changes (an empty name gives the seat its "N号位" back).
 */
class MicNameManagerComponent : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.drbase_dialog_ugc_mic_name, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing position argument means seat 1, and position 2 gives seat 3. The same number
        // is the title and the key for both the cached name and the update.
        val seat = (arguments?.getInt("position") ?: 0) + 1
        val service = DartsApi.getDartsNullable(ChannelDataApi::class.java)
        view.findViewById<TextView>(R.id.tv_mic_name_title).text = "${seat}号位"
        val input = view.findViewById<EditText>(R.id.et_mic_name)
        input.setText(service?.cachedSeatNames?.get(seat).orEmpty())
        view.findViewById<View>(R.id.btn_mic_name_save).setOnClickListener {
            lifecycleScope.launch {
                // When the service is absent the entity is null, so the click only shows an empty
                // toast.
                val entity = service?.updateSeatName(seat, input.text.toString().trim())
                if (entity?.isSuccess() == true) dismissAllowingStateLoss() else ToastUtil.show(entity?.msg ?: "")
            }
        }
    }
}
