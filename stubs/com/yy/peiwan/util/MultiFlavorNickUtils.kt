// Stand-in for the host's nick helpers: a user's nick as another app flavour shows it; nickExt maps
// uids to those nicks (JSON), and a user it does not name keeps the nick given.
package com.yy.peiwan.util

import org.json.JSONObject

object MultiFlavorNickUtils {
    @JvmStatic
    fun getNickExtWithUid(uid: String, nickExt: String?, nick: String?): String =
        runCatching { JSONObject(nickExt.orEmpty()).optString(uid) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: nick.orEmpty()
}
