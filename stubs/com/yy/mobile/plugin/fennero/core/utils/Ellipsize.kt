// Stand-in for the host's text helpers: a name cut for the room's narrow places (at most 8
// characters, marked "...").
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.peiwan.util.EmojiReader

fun ellipsize(text: String?, max: Int = 8): String = EmojiReader.truncate(text, max)
