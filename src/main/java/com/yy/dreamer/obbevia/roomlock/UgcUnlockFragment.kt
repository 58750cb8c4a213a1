/*
 * First page of the room unlock dialog, whose two buttons forward to the parent dialog set through
 * setParentDialog. The unlock button calls toLockUgc with an empty password, and the reset button
 * calls toReset. Until a parent is set, neither button does anything.
 */
package com.yy.dreamer.obbevia.roomlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.dreamer.plugin.dreamerbaseroomx.R

/**
 * The unlock dialog's first page: unlock the room (an empty password), or go to the reset page.
 */
class UgcUnlockFragment : Fragment() {

    private var parentDialog: PermanentWebViewEventBinder? = null

    fun setParentDialog(dialog: PermanentWebViewEventBinder) {
        parentDialog = dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.drbase_layout_ugc_room_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This page sends the empty string as its unlock value.
        view.findViewById<View>(R.id.btn_unlock).setOnClickListener { parentDialog?.toLockUgc("") }
        view.findViewById<View>(R.id.btn_reset).setOnClickListener { parentDialog?.toReset() }
    }
}
