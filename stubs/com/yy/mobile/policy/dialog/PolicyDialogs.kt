// Stand-in for the host's policy dialogs: the mic-permission explanation. With RECORD_AUDIO already
// granted it goes on at once; otherwise it asks (go on, refuse and don't remind, or settings).
package com.yy.mobile.policy.dialog

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import com.yy.common.permission.PermissionUtil

object PolicyDialogs {
    @JvmStatic
    fun showMicPermissionDialog(
        context: Context,
        onGranted: () -> Unit,
        onForbid: () -> Unit,
        onSettings: () -> Unit,
        message: String,
        forbidText: String,
        title: String?,
    ) {
        if (PermissionUtil.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            onGranted()
            return
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("去设置") { _, _ -> onSettings() }
            .setNegativeButton(forbidText) { _, _ -> onForbid() }
            .show()
    }
}
