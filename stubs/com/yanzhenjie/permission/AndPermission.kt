// Stand-in for AndPermission (not served): whether the app holds the given permissions.
package com.yanzhenjie.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object AndPermission {
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
        context != null && permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
