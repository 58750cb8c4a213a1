/*
 * Lays out one full-width video for the voice room. isApplicable accepts this layout only when the
 * audience live info list has an entry with lianmai type 0 and the UGC live room service reports a
 * UGC room. Both calculate methods take the width, height and index from VoiceVideoHelper and
 * place the video at x 0. The passed size info is used only for logging.
 */
package voice.layout.single

import videoregion.VideoRegion
import videosite.VideoSite
import android.content.Context
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.DalteZoParser
import com.duowan.mobile.ugcliveroom.UgcLiveRoomApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.ugcliveroom.video.VoiceVideoHelper
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.liveinfo.AudienceLiveInfoManager
import com.yy.mobile.util.log.Logger
import tv.athena.live.streamaudience.model.LiveInfo

class VoiceSingleVideoLayoutParser : DalteZoParser() {

    companion object {
        private const val TAG = "VoiceSingleVideoLayoutParser"
    }

    override fun getTag(): String = TAG

    override fun isApplicable(info: VideoSizeInfo?): Boolean {
        // When the UGC service is missing, the safe call gives null, which is not equal to true,
        // so the result is false.
        return (hasLianMaiType(AudienceLiveInfoManager.getInstance().liveInfos)
                && DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.isUgcLiveRoom() == true)
    }

    override fun getLianMaiType(): Int = 0

    override fun getLayoutMode(): VideoLayoutMode = VideoLayoutMode.UNKNOWN

    override fun calculateVideoViewRect(context: Context?, info: VideoSizeInfo?): VideoRegion? {
        val videoRect = VideoRegion()
        // The region starts at x 0 and spans the full screen width, with the video height taken
        // from the helper.
        videoRect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS
        videoRect.x = 0
        videoRect.index = VoiceVideoHelper.getIndex()
        videoRect.width = VoiceVideoHelper.getScreenWidth()
        videoRect.height = VoiceVideoHelper.getVideoHeight()
        Logger.info(TAG, "calculateVideoViewRect called, sizeInfo: $info, videoRect: $videoRect")
        return videoRect
    }

    public override fun calculateMediaVideoViewSiteCompat(context: Context?, sizeInfo: VideoSizeInfo): MutableList<VideoSite>? {
        Logger.info(TAG, "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo")
        val list: MutableList<VideoSite> = ArrayList()

        val width = VoiceVideoHelper.getScreenWidth()
        val height = VoiceVideoHelper.getVideoHeight()
        // Uses the same helper values as calculateVideoViewRect, so the single site matches the
        // region returned there.
        val site: VideoSite = buildVideoSite(0, VoiceVideoHelper.getIndex(), width, height, 0)
        list.add(site)

        return list
    }

    private fun hasLianMaiType(list: MutableList<LiveInfo>?): Boolean {
        // Matches the first entry whose buzInfo is non-null and whose lianmai type equals
        // getLianMaiType(), which is 0. A null or empty list gives false.
        val isTargetLianMaiType: LiveInfo? = list?.firstOrNull {
            val buzInfo = it.buzInfo
            buzInfo != null && buzInfo.lianmaiType == getLianMaiType()
        }
        val isOk = isTargetLianMaiType != null
        Logger.info(getTag(), "isTargetLianMaiType called, isTargetLianMaiType = $isOk")
        return isOk
    }
}
