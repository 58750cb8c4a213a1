/*
 * Watches for bind-channel change messages and shows a bind dialog on whichever FragmentActivity
 * is currently resumed. `register` adds this object as a lifecycle callback, then reads messages
 * from a channel returned by an API that `SmartFlyper` creates. Each message is checked against
 * the current channel. A message that passes is stored in `pendingMsg`. `tryPending` runs both
 * when a message arrives (switched to Main) and on every activity resume, so a message waits until
 * a FragmentActivity is in front. `pendingTask` holds the last scheduled dialog so that a newer
 * one can cancel it.
 */
package com.yy.dreamer.obbevia.bind

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import com.yy.dreamer.zensatra.ui.components.ixdenia.repo.IBindYypApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

import og.a

import tv.athena.live.channel.IChannelService

object GlobalBindChannelWatcher : Application.ActivityLifecycleCallbacks {
    /**
     * Null whenever no activity is resumed, or when the resumed activity is not a
     * FragmentActivity, because the safe cast gives null.
     */
    private var resumeActivity: FragmentActivity? = null

    /**
     * Only the latest unshown message is kept; a newer message overwrites an older one that is
     * still waiting.
     */
    private var pendingMsg: BindChannelChangeMsg? = null
    private var pendingTask: ShowBindDialogTask? = null

    // Schedules the bind dialog once there is both a pending message and a resumed FragmentActivity
    private fun tryPending() {
        val msg = pendingMsg
        val act = resumeActivity
        if (msg != null && act != null) {
            // Removing the earlier task means that two messages arriving within the delay produce
            // one dialog, for the later message.
            pendingTask?.let {
                YYTaskExecutor.removeTask(it)
            }
            val fragmentManager = act.supportFragmentManager
            ShowBindDialogTask(msg, fragmentManager).let {
                YYTaskExecutor.executeDelayed(it, 100)
                pendingTask = it
            }
            // Cleared once scheduled, so later resumes do not show the same message again.
            pendingMsg = null
        }
    }

    fun register(scope: CoroutineScope, application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        scope.launch {
            val apiService = SmartFlyper.getInstance()
            val api = apiService.create(IBindYypApi::class.java)
            // When this is null, the coroutine ends and no messages are ever watched.
            val channel = api.registerBindChannelChanged()
            if (channel == null) {
                Logger.error("GlobalBindChannelWatcher", "registerBindChannelChanged null")
                return@launch
            }
            // Suspends for each message until the channel closes.
            channel.consumeEach {
                Logger.info("GlobalBindChannelWatcher", "registerBindChannelChanged $it")
                val channelService = a.a.b(IChannelService::class.java)
                val channelApi = channelService?.getChannelApi()
                val channelInfo = channelApi?.getCurrentChannel()
                // Messages that arrive with no current channel are dropped, not kept pending.
                if (channelService == null || channelApi == null || channelInfo == null) {
                    Logger.warn("GlobalBindChannelWatcher", "ignore message as channel found now!!!!")
                    return@consumeEach
                }
                // Example: a message with old (1,2) while the current channel is (1,3) is dropped.
                if (it.oldSid != channelInfo.topSid || it.oldSsid != channelInfo.subSid) {
                    // 当前直播间 不是该通知的直播间的情况
                    Logger.warn("GlobalBindChannelWatcher", "!!!!!!!! current channel not matched")
                    return@consumeEach
                }

                if (it.newSid == channelInfo.topSid && it.newSsid == channelInfo.subSid) {
                    // 当前直播间已经是通知对应直播间 不需要弹窗
                    Logger.warn("GlobalBindChannelWatcher", "!!!!!!!! already joined target channel")
                    return@consumeEach
                }
                pendingMsg = it
                // Runs `tryPending` on Main, the thread on which lifecycle callbacks also arrive,
                // so the shared fields are touched from one thread.
                withContext(Dispatchers.Main) {
                    tryPending()
                }
            }
        }
    }

    fun unregister(application: Application) {
        // Only stops lifecycle tracking; the message coroutine keeps running until its scope is
        // cancelled.
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Logs the activity from before this resume, because the field is reassigned on the next
        // line.
        Logger.debug("GlobalBindChannelWatcher", "onActivityResumed $resumeActivity")
        resumeActivity = activity as? FragmentActivity
        tryPending()
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.debug("GlobalBindChannelWatcher", "onActivityPaused $resumeActivity")
        // A message arriving after this waits for the next resume.
        resumeActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
