// Stand-in for the host's broadcast-message converter (a misfit name): a broadcast channel message
// (type 126) as the text entity a broadcast banner shows (sender, text); other messages convert to
// nothing.
package chatconvert

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

object BgmPlayerApi {
    class TextEntity(val uid: Long, val name: String?, val icon: String?, val text: String?, val extras: Map<String, Any?>?)

    @JvmStatic
    fun toEntity(message: ChannelMessage): TextEntity? =
        if (message.type == 126) TextEntity(message.uid, message.nickname, null, message.message, null) else null

    @JvmStatic
    fun toEntities(messages: List<ChannelMessage>): List<TextEntity> = messages.mapNotNull { toEntity(it) }
}
