// Stand-in for the host's permission helpers: whether a permission is granted, and the key under
// which "don't remind me" is kept.
package com.yy.common.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    @JvmStatic
    fun getNoRemindKey(): String = "permission_no_remind"

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
