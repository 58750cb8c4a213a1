/*
 * Keeps the follow-guide settings in one shared object and replaces them whenever the remote
 * config is pulled. observePublessState subscribes to Publess state, and each Ready state triggers
 * a pull of FollowGuideConfig. A successful pull stores its data, and a failed one logs the error
 * and falls back to defaults. Until a pull finishes, readers such as isEnabled see the defaults:
 * enabled, the anchor guide once after 180 s, and the room guide up to 3 times after 60 s.
 */
package com.yy.dreamer.zensatra.core.follow

import androidx.annotation.Keep

import com.example.configcenter.Publess
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.log.Logger

/**
 * 关注引导配置的拉取与缓存
 */
object FollowCenter {
    private const val TAG = "FollowCenter"

    /**
     * Starts as defaults so early readers get a usable guide, and only this object can reassign
     * it.
     */
    var guide = FollowGuide()
        private set

    /**
     * No pull happens until this is called, and each call adds another subscriber, so two calls
     * mean two pulls per Ready.
     */
    fun observePublessState() {
        Publess.state.subscribe { state: Publess.State -> this.onPublessState(state) }
    }

    val isEnabled: Boolean get() = guide.enable

    private fun onPublessState(state: Publess.State) {
        // Every other state is ignored.
        if (state === Publess.State.Ready) {
            Logger.info(
                TAG,
                "init ready"
            )
            fetchGuideConfig()
        }
    }

    private fun fetchGuideConfig() {
        Publess.of(FollowGuideConfig::class.java).pull()
            .subscribe({ data: FollowGuideConfig -> onGuideConfigLoaded(data) }
            ) { e: Throwable -> onGuideConfigError(e) }
    }

    private fun onGuideConfigLoaded(data: FollowGuideConfig) {
        Logger.info(
            TAG,
            "concernData subscribe: $data"
        )
        // If attention_guide_config is absent, data stays null and the guide resets to defaults
        // instead of keeping the previous values.
        guide = data.data ?: FollowGuide()
    }

    private fun onGuideConfigError(e: Throwable) {
        Logger.e(
            TAG,
            "concernData FollowGuideConfig error",
            e
        )
        // Any earlier pulled values are discarded on error as well.
        guide = FollowGuide()
    }

    // 关注 -- 在直播间停留时长
    @Keep
    data class PrivaZo(
        var popup_limit:Int = 3// 弹出显示次数
        ,var popup_time:Int = 60// 单位秒
        ,var popup_show_time:Int = 5// 弹出后，持续显示时间，单位秒
    )

    // 关注 -- 在主播页面停留时长
    @Keep
    data class AnchorGuide(
        var popup_limit:Int = 1// 弹出显示次数
        ,var popup_time:Int = 180// 单位秒
        ,var popup_show_time:Int = 5// 弹出后，持续显示时间，单位秒
    )

    // 关注引导配置
    @Keep
    data class FollowGuide(
        var enable: Boolean = true// 关注引导开关
        ,var anchor_guide : AnchorGuide = AnchorGuide()
        ,var room_guide : PrivaZo = PrivaZo()
    )

    @BssConfig(bssCode = "dreamer", name = "followGuideConf")
    class FollowGuideConfig {

        @BssValue(property = "attention_guide_config")
        var data: FollowGuide? = null

        override fun toString(): String {
            return "FollowGuideConfig(data=$data)"
        }
    }
}
