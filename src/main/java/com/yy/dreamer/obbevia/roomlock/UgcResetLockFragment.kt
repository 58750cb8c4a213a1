/*
 * Reset page of the room unlock dialog. The user types a new code into a VerifyEditText, and the
 * save button passes it to the parent dialog's toLockUgc, while close calls toUnlock.
 * setParentDialog must be called first, or the clicks do nothing.
 */
package com.yy.dreamer.obbevia.roomlock

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.dreamer.plugin.dreamerbaseroomx.R

/**
 * The unlock dialog's reset page: a new 4-digit password, as the lock dialog takes it; close goes
 * back to the unlock page.
 */
class UgcResetLockFragment : Fragment() {

    private var parentDialog: PermanentWebViewEventBinder? = null

    fun setParentDialog(dialog: PermanentWebViewEventBinder) {
        parentDialog = dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.drbase_layout_ugc_room_lock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val psw = view.findViewById<VerifyEditText>(R.id.psw)
        val btn = view.findViewById<View>(R.id.btn)
        // The button starts disabled and is enabled only while the input holds exactly LENGTH
        // digits, so "1234" enables it and "123" does not.
        btn.isEnabled = false
        psw.addInputListener(object : VerifyEditText.OnInputListener {
            override fun complete(result: String?) {}
            override fun onInputChange(result: String?) {
                btn.isEnabled = result?.length == VerifyEditText.LENGTH && TextUtils.isDigitsOnly(result)
            }
        })
        // While no parent dialog is set, both clicks are dropped.
        btn.setOnClickListener { parentDialog?.toLockUgc(psw.text?.toString() ?: "") }
        view.findViewById<View>(R.id.btn_close).setOnClickListener { parentDialog?.toUnlock() }
        psw.requestFocus()
    }
}
