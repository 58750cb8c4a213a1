/*
 * Opens a skill room screen under Robolectric, seeded from skill-room.json as user 100, and checks
 * the role-change effect fragment as the room server changes channel roles. open() polls the main
 * looper until that fragment has a view. fragment() and texts() read the fragment list and the
 * effect's view tree, and the test reads visibility and texts after each role change.
 */
package com.yy.dreamer.baseroom.common.channelrole

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The role effect as the start joins it: the channel makes a user of the room a manager, and the
 * effect plays with the user's nick and the new role. Seed: skill-room.json (2 is 管理小柒).
 */
@RunWith(RobolectricTestRunner::class)
class RoleChangeEffectTest : PluginRoomTestBase() {

    private val room = javaClass.getResource("/roomserver/skill-room.json")!!.readText()

    private fun open(): ActivityController<LiveTemplateActivity> {
        enter(room, 100)
        val screen = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        // At most 100 rounds of a 20 ms sleep and an idle, about two seconds. If the view never
        // comes, the loop just ends and the test's !! fails instead.
        for (i in 0 until 100) {
            Thread.sleep(20)
            idle()
            if (screen.get().fragment<RoleChangeEffectComponent>()?.view != null) break
        }
        return screen
    }

    /**
     * Only the activity's own fragments are searched, not child fragments, and the first match
     * wins.
     */
    private inline fun <reified T> LiveTemplateActivity.fragment(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aUserRaisedToChannelManagerGetsTheRoleEffectAndAMemberNone() {
        val screen = open()
        val effect = screen.get().fragment<RoleChangeEffectComponent>()!!
        server.setChannelRole(2, 200)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, effect.requireView().visibility)
        assertEquals(listOf("管理小柒 升级为尊贵的频道管理员"), texts(effect.requireView()).map { it.text.toString() })
        // The effect hides itself only after these two idle passes.
        idle()
        idle()
        assertEquals(View.GONE, effect.requireView().visibility)

        // User 12 with role 100 must get no effect: the view stays hidden and holds no text view
        // left over from the first effect.
        server.setChannelRole(12, 100)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, effect.requireView().visibility)
        assertEquals(emptyList<TextView>(), texts(effect.requireView()))
        screen.pause().stop().destroy()
    }
}
