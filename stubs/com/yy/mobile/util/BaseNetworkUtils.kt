// Stand-in for the host's network helpers: whether requests carry the device-id (hdid) headers.
package com.yy.mobile.util

object BaseNetworkUtils {
    @JvmField
    var hdidHeaderEnabled = false
}
