// Stand-in for the host's seat-emoji event: a user sent a seat emoji (info: the same). Also imported
// as seltadex.SeltaDexPlayEvent.
package seatemojievent

import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean

class ChannelEvent(val emojiInfo: SeltaDexPlayInfoBean) {
    val info: SeltaDexPlayInfoBean get() = emojiInfo
}
