package com.yy.dreamer.baseroom.common.channelchat.widget

import androidx.annotation.Keep
import com.yy.mobile.util.log.Logger
import kotlin.math.abs

@Keep
data class BroadcastMessage(
        var uid: Long = 0,
        var nickName: String? = "",
        var text: String? = "",
        var createTime: Long,
        var isShow: Boolean = false
){

    /**
         * 判断2个对象是否相等：
         * 1.uid相同(一定是同一个用户发送的)；
         * 2.文本内容相同；
         * 3.时差小于等于10000毫秒
         */
        override fun equals(other: Any?): Boolean {
                // Two messages count as equal when uid and text match and the absolute difference
                // of the createTime values is at most 10000 ms. For example, 12000 against 5000 gives
                // 7000, so they are equal; addData uses this to drop repeats.
                if (other == null) return false
                if (BroadcastMessage::class.java != other::class.java) return false
                if (other !is BroadcastMessage) return false
                val isEquals = uid == other.uid && text == other.text && abs(createTime - other.createTime) <= 10 * 1000L
                return isEquals
        }
        override fun hashCode(): Int {
                var result = uid.hashCode()
                result = 31 * result + (text?.hashCode() ?: 0)
                return result
        }

        fun isTimeout(): Boolean {
                // A message counts as timed out once it is more than 10 s old. For example,
                // createTime 1000 and now 11001 gives 10001 > 10000, so it is timed out.
                val isTimeOut = System.currentTimeMillis() - createTime > 10 * 1000L
                Logger.info("PCBroadcastMessage","--->uid=$uid, text=$text , isTimeout=$isTimeOut")
                return isTimeOut
        }

        override fun toString(): String {
                // nickName, text and createTime can be null or empty strings, and are printed as
                // they are.
                return "BroadcastMessage(uid=$uid, nickName=$nickName, text=$text, createTime=$createTime)"
        }
}
