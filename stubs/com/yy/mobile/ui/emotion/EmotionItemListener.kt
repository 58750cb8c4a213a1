// Stand-in for the host's emotion panel: told when a dynamic emoji item is tapped.
package com.yy.mobile.ui.emotion

import com.yy.mobile.ui.emotion.bean.EmojiItem

interface EmotionItemListener {
    fun onClickItem(item: EmojiItem)
}
