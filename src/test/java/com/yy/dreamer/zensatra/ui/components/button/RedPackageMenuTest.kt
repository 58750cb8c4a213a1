/*
 * Checks that the red-packet menu reads its dot from RedDotService when it is built. On click it
 * must open the send page and run the completion callback, and it marks the dot read only for the
 * instance built while the dot was unread. The service is registered through `registerDarts`,
 * answering from an in-memory unread set and recording each mark call in a list.
 */
package com.yy.dreamer.zensatra.ui.components.button

import com.duowan.mobile.ugcliveroom.RedDotService
import com.duowan.mobile.ugcliveroom.entity.RedDotType
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.zensatra.core.registerDarts
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedPackageMenuTest {

    @Test
    fun clickOpensTheSendPageAndClearsTheDotOnlyWhenOneWasShown() {
        val unread = mutableSetOf(RedDotType.HD_TOOL_SEND_RED_PACKET.value)
        val marked = mutableListOf<Int>()
        registerDarts(RedDotService::class.java to object : RedDotService {
            override fun findHasUnReadByModuleId(moduleId: Int) = moduleId in unread
            override fun markRedDotReadReq(moduleId: Int) {
                marked.add(moduleId)
            }
        })

        val withDot = RedPackageMenu()
        // Clearing the set between the two constructions shows the dot state is fixed when the
        // menu is built, not when it is clicked.
        unread.clear()
        val withoutDot = RedPackageMenu()
        assertTrue(withDot.data.showRedDot)
        assertFalse(withoutDot.data.showRedDot)

        var finished = false
        // Both menus are clicked, yet `marked` ends with a single entry: only `withDot` asks for
        // the dot to be marked read.
        withDot.onClick(null) { finished = true }
        withoutDot.onClick(null) {}

        assertTrue(finished)
        assertEquals(ChannelUtils.SEND_RED_PACKET_URL, ProfileService.opened.last())
        assertEquals(listOf(RedDotType.HD_TOOL_SEND_RED_PACKET.value), marked)
    }
}
