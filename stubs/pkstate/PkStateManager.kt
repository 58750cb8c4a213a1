// Stand-in for the host's PK module: the one team-fight PK state (PkStatus) as the seat containers
// read it, whether this user opened the PK, the countdown flag that a finished countdown clears,
// and the running PK's data (round, the anchor's team, team scores, guests, top contributors). It
// follows the room server's team-fight broadcasts, on the main thread: each updates the data and is
// posted as the PK event of its kind (status, room update, countdown, contributors, result).
// startPk is the team-fight page's start request.
package pkstate

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.nano.MidaTiaProto
import midatia.MidaTiaPkStatusEvent
import midatia.WinningInfoEvent
import pk.PkStatus
import teamfightevent.MidaTiaPkContributorRankEvent
import teamfightevent.MidaTiaPkCountDownEvent
import teamfightevent.MidaTiaPkRoomUpdateEvent

class PkStateManager(private val status: PkStatus) {

    val isPkPlaying: Boolean get() = status.isPkPlaying()
    val isPKPunishing: Boolean get() = status.isPKPunishing()
    val isPKStopped: Boolean get() = status.isPKStopped()
    val isPKCountdown: Boolean get() = status.isPKCountdown()
    val pkStatus: Int get() = status.state

    /** Set when this user opened the PK. */
    @Volatile
    var isUserOpenPk: Boolean = false

    var midaTiaRoundId: String? = null
        private set
    var anchorTeam: Int = 0
        private set
    var leftBattleInfo: MidaTiaProto.BattleInfo? = null
        private set
    var rightBattleInfo: MidaTiaProto.BattleInfo? = null
        private set
    var guestInfo: Array<MidaTiaProto.GuestInfo>? = null
        private set
    var leftContributorTeamInfo: MidaTiaProto.ContributorTeamInfo? = null
        private set
    var rightContributorTeamInfo: MidaTiaProto.ContributorTeamInfo? = null
        private set

    /** The PK's art (the progress bar's lightning), as the round's start sends it. */
    class ResourceConfig(val data: Data?) {
        class Data(val pkLightning: String?)
    }

    private var resourceConfig: ResourceConfig? = null

    fun getCacheResourceConfig(): ResourceConfig? = resourceConfig

    /** The PK score [uid] got for [team] in this round. */
    fun getUserCharm(uid: Long, team: Int): Long? = guestInfo?.firstOrNull { it.uid == uid && it.team == team }?.score

    fun setPkCountdown(on: Boolean) {
        if (on) status.state = PkStatus.COUNTDOWN else if (status.isPKCountdown()) status.state = PkStatus.NONE
    }

    /** The team-fight page's request: start a PK of [seconds]; the server's reply (JSON). */
    fun startPk(seconds: Int): String? = SmartFlyper.getInstance().requestJson(APP, MAX, START, mapOf("duration" to seconds))

    private class StatusCast(val status: Int = 0, val roundId: String? = null, val anchorTeam: Int = 0, val opener: Long = 0L,
                             val closePkWay: Int = 0, val lightning: String? = null)

    private class UpdateCast(val roundId: String? = null, val left: MidaTiaProto.BattleInfo? = null,
                             val right: MidaTiaProto.BattleInfo? = null, val guests: Array<MidaTiaProto.GuestInfo>? = null)

    private class CountDownCast(val countDown: Int = 0)

    private class RankCast(val left: MidaTiaProto.ContributorTeamInfo? = null, val right: MidaTiaProto.ContributorTeamInfo? = null)

    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    private fun follow(min: Int, handle: (String) -> Any) {
        SmartFlyper.getInstance().subscribe(APP, MAX, min, String::class.java, object : SmartObserverResult<String> {
            override fun onNext(t: String) {
                main.post { EventBus.getDefault().post(handle(t)) }
            }
        })
    }

    init {
        follow(STATUS) { json ->
            val cast = gson.fromJson(json, StatusCast::class.java)
            if (cast.roundId != midaTiaRoundId && cast.roundId != null) {
                midaTiaRoundId = cast.roundId
                isUserOpenPk = cast.opener == LoginHelper.getUid()
                cast.lightning?.let { resourceConfig = ResourceConfig(ResourceConfig.Data(it)) }
            }
            anchorTeam = cast.anchorTeam
            status.state = cast.status
            MidaTiaPkStatusEvent(cast.status, cast.closePkWay)
        }
        follow(UPDATE) { json ->
            val cast = gson.fromJson(json, UpdateCast::class.java)
            leftBattleInfo = cast.left
            rightBattleInfo = cast.right
            guestInfo = cast.guests
            MidaTiaPkRoomUpdateEvent()
        }
        follow(COUNTDOWN) { json -> MidaTiaPkCountDownEvent(gson.fromJson(json, CountDownCast::class.java).countDown) }
        follow(RANK) { json ->
            val cast = gson.fromJson(json, RankCast::class.java)
            leftContributorTeamInfo = cast.left
            rightContributorTeamInfo = cast.right
            MidaTiaPkContributorRankEvent(cast.left, cast.right)
        }
        follow(RESULT) { json -> gson.fromJson(json, WinningInfoEvent::class.java) }
    }

    companion object {
        const val APP = 1
        const val MAX = 6988
        const val START = 3101
        const val STATUS = 3102
        const val UPDATE = 3103
        const val COUNTDOWN = 3104
        const val RANK = 3105
        const val RESULT = 3106
    }
}
