/*
 * Mirrors a LiveTemplateActivity's start, resume, pause and stop into ChannelLifecycleOwner's
 * lifecycle registry. Holder.start wraps a RoomLifecycle in an ActivityLifecycleAdapter and
 * registers it with the Application once. Holder.stop unregisters it and clears the reference, so
 * a later start can register again. Create, save-state and destroy keep the adapter's empty
 * defaults.
 */
package roomlifecycle

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lifecycle.channel.ActivityLifecycleAdapter
import com.yy.mobile.lifecycle.channel.ActivityLifecycleCallbacksAdapter
import com.yy.mobile.lifecycle.channel.ChannelLifecycleOwner
import com.yy.mobile.util.log.Logger

/**
 * Hands the room screen's start, resume, pause and stop to the channel lifecycle, whose registry
 * holds them until the channel is created.
 */
class RoomLifecycle : ActivityLifecycleCallbacksAdapter() {

    private fun handle(activity: Activity?, event: Lifecycle.Event) {
        // A null activity or any other activity type fails this check and leaves the registry
        // untouched.
        if (activity is LiveTemplateActivity) {
            ChannelLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(event)
        }
    }

    override fun onActivityStarted(activity: Activity?) = handle(activity, Lifecycle.Event.ON_START)

    override fun onActivityResumed(activity: Activity?) = handle(activity, Lifecycle.Event.ON_RESUME)

    override fun onActivityPaused(activity: Activity?) = handle(activity, Lifecycle.Event.ON_PAUSE)

    override fun onActivityStopped(activity: Activity?) = handle(activity, Lifecycle.Event.ON_STOP)

    object Holder {
        private const val TAG = "RoomLifecycle"
        private var callbacks: ActivityLifecycleAdapter? = null

        fun start() {
            // If the app context is not an Application, nothing is registered; the null check
            // keeps a repeated start from registering a second adapter.
            val app = AppContextHolder.getInstance().appContext as? Application ?: return
            if (callbacks == null) {
                callbacks = ActivityLifecycleAdapter(RoomLifecycle()).also { app.registerActivityLifecycleCallbacks(it) }
                Logger.info(TAG, "start")
            }
        }

        fun stop() {
            // stop with nothing registered still clears and logs, and when the context is not an
            // Application it returns without clearing callbacks.
            val app = AppContextHolder.getInstance().appContext as? Application ?: return
            callbacks?.let { app.unregisterActivityLifecycleCallbacks(it) }
            callbacks = null
            Logger.info(TAG, "stop")
        }
    }
}
