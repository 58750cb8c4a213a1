// Stand-in for the host's room dispatcher: a room's layout, as the server sends it. In a bundle it
// travels as JSON ({"roomType":2,"tagGroupId":1,"video":false}).
package com.duowan.mobile.dispatcher.model

import org.json.JSONObject

data class LayoutConfig(val roomType: Int = 0, val tagGroupId: Int = 0, val video: Boolean = false) {
    companion object {
        @JvmStatic
        fun parse(json: String?): LayoutConfig? {
            if (json.isNullOrEmpty()) return null
            return try {
                val obj = JSONObject(json)
                LayoutConfig(obj.optInt("roomType"), obj.optInt("tagGroupId"), obj.optBoolean("video"))
            } catch (e: Exception) {
                null
            }
        }
    }
}
