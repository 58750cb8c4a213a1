// Stand-in for the host's room screen: builds the room template that the plug-in registered with
// BaseMediaApi for the intent's extras (channel_sid, channel_ssid, extra_room_class_type,
// extra_room_layout_config), and makes each container, by id, as components are put into it.
package com.duowan.mobile.basemedia.watchlive.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.template.BaseMediaApi
import com.yy.mobile.plugin.fennero.ui.channeltemplate.ChannelTemplate
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadManagerWrapper
import com.yy.peiwan.util.GlobleActivityManager

open class LiveTemplateActivity : AppCompatActivity(), IFenveTix {

    lateinit var containers: LinearLayout
        private set
    var template: ChannelTemplate? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containers = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(containers)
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

    fun containerFor(containerId: Int): ViewGroup =
        findViewById(containerId) ?: FrameLayout(this).also {
            it.id = containerId
            containers.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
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
}
