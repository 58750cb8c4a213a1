// Stand-in for the host's room screen: builds the room template that the plug-in registered with
// BaseMediaApi for the intent's extras (channel_sid, channel_ssid, extra_room_class_type,
// extra_room_layout_config), and makes each container, by id, as components are put into it, in
// its place on a dark screen: top bar and flow buttons first, then online list, pendants and the live video at the top, the
// seat area (and the middle container, a mini-game room's game) under them, the chat filling the
// middle with the user's action button at its top right, the free-gift tip and the game buttons at its foot, the bottom bar at the bottom, side
// containers at the right edge, the gift entry at the bottom right and the effect layers over the
// whole screen (the compere seat's background under the room), and the follow guide's layer
// (drp_follow_guide_container) over the room. The back key goes to the room's components first; its touches go to the
// host's touch-event bus too.
package com.duowan.mobile.basemedia.watchlive.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.template.BaseMediaApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.channeltemplate.ChannelTemplate
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadManagerWrapper
import com.yy.peiwan.util.GlobleActivityManager
import mobile.yy.com.toucheventbus.TouchEventManager

open class LiveTemplateActivity : AppCompatActivity(), IFenveTix {

    /** The containers made so far, in the order they were made. */
    val containers = mutableListOf<ViewGroup>()
    var template: ChannelTemplate? = null
        private set

    private lateinit var screen: FrameLayout
    private lateinit var topArea: LinearLayout
    private lateinit var seatArea: FrameLayout
    private lateinit var middleArea: FrameLayout
    private lateinit var bottomArea: LinearLayout
    private lateinit var sideArea: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        super.onCreate(savedInstanceState)
        topArea = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The seats take at most half the screen, so the chat keeps its place.
        seatArea = object : FrameLayout(this) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(heightMeasureSpec), resources.displayMetrics.heightPixels / 2), MeasureSpec.AT_MOST))
        }
        middleArea = FrameLayout(this)
        bottomArea = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        sideArea = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(topArea, LinearLayout.LayoutParams(MATCH, WRAP))
            addView(seatArea, LinearLayout.LayoutParams(MATCH, WRAP))
            addView(middleArea, LinearLayout.LayoutParams(MATCH, 0, 1f))
            addView(bottomArea, LinearLayout.LayoutParams(MATCH, WRAP))
        }
        screen = FrameLayout(this).apply {
            setBackgroundColor(Color.rgb(0x1E, 0x1B, 0x2E))
            addView(column, FrameLayout.LayoutParams(MATCH, MATCH))
        }
        middleArea.addView(sideArea, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.END or Gravity.CENTER_VERTICAL))
        screen.addView(FrameLayout(this).apply { id = R.id.drp_follow_guide_container }, FrameLayout.LayoutParams(MATCH, MATCH))
        setContentView(screen)
        DynamicLoadManagerWrapper.instance.attach(this)
        val clz = BaseMediaApi.instance().roomClz ?: return
        template = (clz.getConstructor(IFenveTix::class.java).newInstance(this) as ChannelTemplate).also {
            it.onCreate(intent.extras ?: Bundle())
        }
    }

    override fun onResume() {
        super.onResume()
        GlobleActivityManager.setCurrentActivity(this)
    }

    override fun onDestroy() {
        template?.onDestroy()
        DynamicLoadManagerWrapper.instance.attach(null)
        super.onDestroy()
    }

    override fun getActivity(): FragmentActivity = this

    /** The back key goes to the room's components first (the last added first): true when one took it. */
    fun backToComponents(): Boolean =
        supportFragmentManager.fragments.reversed().filterIsInstance<BaseRoomComponent>().any { it.onBackPressed() }

    /** The room's touches go to the host's touch-event bus too. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TouchEventManager.dispatch(ev)
        return super.dispatchTouchEvent(ev)
    }

    @Deprecated("the host's room screen still takes the back key here")
    override fun onBackPressed() {
        if (!backToComponents()) super.onBackPressed()
    }

    /**
     * Where a container goes on the screen; any other container is a layer over the whole screen, whose
     * plain label (a stand-in component's, with no layout of its own) goes at the right, under the top
     * bar and the last one's. The UGC live video goes under the chat.
     */
    private fun place(containerId: Int): Pair<ViewGroup, ViewGroup.LayoutParams> = when (containerId) {
        ONLINE, R.id.drbase_container_quavidex, R.id.drbase_container_online_top,
        R.id.drbase_container_top, R.id.drbase_container_flow_button -> topArea to LinearLayout.LayoutParams(MATCH, WRAP)
        R.id.drbase_container_seat_area, R.id.drbase_container_middle -> seatArea to FrameLayout.LayoutParams(MATCH, WRAP)
        R.id.drbase_container_chat -> middleArea to FrameLayout.LayoutParams(MATCH, MATCH)
        R.id.drbase_container_ugc_video -> middleArea to FrameLayout.LayoutParams(MATCH, WRAP)
        NEW_MESSAGES -> middleArea to FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.START)
        R.id.drbase_container_user_opera -> middleArea to FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END)
        R.id.drbase_container_free_gift -> middleArea to FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.END)
        R.id.drbase_container_game_card -> middleArea to FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        R.id.drbase_container_login_guide, R.id.drbase_container_bottom -> bottomArea to LinearLayout.LayoutParams(MATCH, WRAP)
        R.id.drbase_container_side, R.id.drbase_container_side_carousel -> sideArea to LinearLayout.LayoutParams(WRAP, WRAP)
        R.id.drbase_container_gift -> bottomArea to LinearLayout.LayoutParams(WRAP, WRAP).apply { gravity = Gravity.END }
        else -> screen to FrameLayout.LayoutParams(MATCH, MATCH)
    }

    private fun layer() = object : FrameLayout(this) {
        private val labelTop = (36 + (screen.childCount - 2) * 24) * resources.displayMetrics.density
        override fun generateDefaultLayoutParams() =
            LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END).apply { topMargin = labelTop.toInt() }
    }

    fun containerFor(containerId: Int): ViewGroup =
        findViewById(containerId) ?: run {
            val (area, params) = place(containerId)
            (if (area === screen) layer() else FrameLayout(this)).also {
                it.id = containerId
                // The compere seat's background goes under the whole room, the video under the chat; the top bar, then the flow
                // buttons, lead the top area.
                val lead = TOP_ROWS.indexOf(containerId)
                if (containerId == R.id.drbase_container_seat_background || containerId == R.id.drbase_container_ugc_video) area.addView(it, 0, params)
                else if (lead < 0) area.addView(it, params) else area.addView(it, (0 until lead).count { i -> area.getChildAt(i)?.id in TOP_ROWS }, params)
                sideArea.bringToFront()
                containers.add(it)
            }
        }

    override fun addComponent(containerId: Int, component: Fragment) = onMain {
        if (isDestroyed) return@onMain
        containerFor(containerId)
        supportFragmentManager.beginTransaction().add(containerId, component, component.javaClass.name).commitNowAllowingStateLoss()
    }

    override fun removeComponent(component: Fragment) = onMain {
        if (isDestroyed || !component.isAdded) return@onMain
        supportFragmentManager.beginTransaction().remove(component).commitNowAllowingStateLoss()
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        /** The containers that the game areas' descriptors name: the room's head (online list) and its new-message tip. */
        const val ONLINE = 0x3F06034E
        const val NEW_MESSAGES = 0x3F06012F
        val TOP_ROWS = listOf(R.id.drbase_container_top, R.id.drbase_container_flow_button)
    }
}
