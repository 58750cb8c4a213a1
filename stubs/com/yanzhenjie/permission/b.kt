// Stand-in for AndPermission (not served): whether the app holds the given permissions (b.t, as its
// callers name it).
package com.yanzhenjie.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object b {
    @JvmStatic
    fun t(context: Context?, vararg permissions: String): Boolean =
        context != null && permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
