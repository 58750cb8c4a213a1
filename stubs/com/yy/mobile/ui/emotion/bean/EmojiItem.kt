// Stand-in for the host's emotion panel: one dynamic emoji item (its set, id, name, whether the user
// may use it).
package com.yy.mobile.ui.emotion.bean

class EmojiItem(val tabId: Int = 0, val id: Int = 0, val name: String = "", val canUse: Boolean = true)
