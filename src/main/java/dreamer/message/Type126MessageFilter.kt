/*
 * Selects channel messages whose type equals 126, either one at a time as a nullable result or as
 * a filtered list.
 */
package dreamer.message

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

object Type126MessageFilter {

    /**
     * 如果是 type = 126 的实体，那么返回去，否则返回 null
     */
    fun pickType126Message(message: ChannelMessage): ChannelMessage? {
        return if (message.type == 126) message else null
    }

    /**
     * 过滤出 type = 126 的实体列表
     */
    fun filterType126(list: List<ChannelMessage>): List<ChannelMessage> {
        // A new list is built, so the input is never changed; an empty input gives an empty list.
        val result = ArrayList<ChannelMessage>()
        list.forEach {
            if (it.type == 126) {
                result.add(it)
            }
        }
        return result
    }
}
