// Stand-in for the host's seat-emoji event: a user sent a seat emoji.
package seatemojievent

import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean

class ChannelEvent(val emojiInfo: SeltaDexPlayInfoBean)
