/*
 * Builds the ordered list of gift-panel tabs for a skill room and decides from a server switch
 * whether a team tab is included. A switch request for the current sub-channel runs when the
 * provider is created and again on each channel join. The reply sets needTeamTab, and a tab
 * rebuild is requested only when that flag changes; getGiftTabData reads the flag. Event binding
 * is set up when the tab attaches; detaching unbinds it and clears pending requests.
 */
package zensatra.tab

import tabprovider.BaseTabProvider
import giftstore.QuadeLioStore
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import com.solvario.giftlib.core.bean.ComponentVisibilityArgs
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.gift.GiftPackageTabData
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import zensatra.api.ZensaTraService
import locator.ServiceLocator

class SkillTabDataProvider : BaseTabProvider(), EventCompat{

    /**
     * Starts false and becomes true only after a successful switch reply; a failed request leaves
     * it at its previous value.
     */
    private var needTeamTab = false
    /**
     * Lets onTabAttach skip binding again when events are already bound.
     */
    private var isEventBound = false

    /**
     * Created on the first bind and reused after that.
     */
    private var eventBinder: EventBinder? = null

    private val tag = "SkillTabDataProvider"

    /**
     * Holds in-flight switch requests so that onEventUnBind can cancel them with clear(); later
     * fetches can still be added.
     */
    private val disposables = CompositeDisposable()

    /**
     * The request starts as soon as the provider is built, using whichever channel is current at
     * that moment.
     */
    init {
        Logger.info(tag, "init")
        fetchTeamTabSwitch()
    }

    private fun fetchTeamTabSwitch() {
        Logger.info(tag, "fetchTeamTabSwitch")
        val api = HttpManager.getInstance()
                .create(
                    HomeHostProvider.HomeHostHolder.instance().getHost(),
                    ZensaTraService::class.java
                )
        // Uses the sub-channel id with the default playType; the request runs on the IO scheduler
        // and the result is delivered on the main thread, so the rebuild runs there.
        val disposable = api.getTeamTabSwitch(ChannelApi.Factory.get().currentChannelInfo.subSid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity: BaseEntity ->
                    handleTeamTabSwitchResult(entity)
                }) { e: Throwable -> handleTeamTabSwitchError(e) }
        disposables.add(disposable)
    }

    private fun handleTeamTabSwitchResult(entity: BaseEntity) {
        Logger.info(tag, "fetchTeamTabSwitch success: $entity")
        val lastNeedTeamTab = needTeamTab
        // Only the success status is read; nothing else in the entity decides whether the tab
        // shows.
        needTeamTab = entity.isSuccess()
        Logger.info(tag, "lastNeedTeamTab: $lastNeedTeamTab, needTeamTab: $needTeamTab")
        // The rebuild happens only on a change: false to true rebuilds, while true to true does
        // not.
        if (needTeamTab != lastNeedTeamTab) {
            TabUiWrapper.TabComponentManager.rebuildTabComponent()
        }
    }

    /**
     * Errors are only logged, so the tab set stays as it was.
     */
    private fun handleTeamTabSwitchError(e: Throwable) {
        Logger.error(tag, "fetchTeamTabSwitch error: $e")
    }

    /**
     * Refetches because the sub-channel may now differ from the one used at construction.
     */
    fun onJoinChannel(args : ChannelStateArgs) {
        Logger.debug(tag, "onJoinChannelSuccess")

        //获得当前子频道后请求组队tab是否展示
        fetchTeamTabSwitch()
    }

    /**
     * Nothing is reset on leave, so needTeamTab keeps its last value.
     */
    fun onLeaveChannel(args : ChannelLeaveEvent) {
        Logger.debug(tag, "onLeaveCurrentChannel")
    }

    // 初始化 礼物列表tab
    override fun getGiftTabData(): List<ComponentVisibilityArgs> {
        Logger.info(tag, "getGiftTabData")
        val quadeLioStore = ServiceLocator.get(QuadeLioStore::class.java)
        // May be null when no store is registered, and the team-tab check below then depends only
        // on needTeamTab.
        val currentTab = quadeLioStore?.getCurrentTab()
        Logger.info(tag, "currentTab: $currentTab")

        // Post-increment gives each added tab the next position, and that position is also copied
        // into the enum's index. For example, without the team tab the order is Gift 0, CARD 1,
        // Confession 2, Honor 3, Package 4; with it, Team takes 1 and Package ends at 5.
        var initIndex = 0
        val dataList = mutableListOf<ComponentVisibilityArgs>()
        val giftTabComponent = ComponentVisibilityArgs(
            tab = GiftTabEnum.Gift, type = GiftType.GIFT, desc = "礼物", index = initIndex++,
            R.drawable.skill_gift_product_give_3x,
            R.drawable.skill_room_gift_product_give_3x
        )
        GiftTabEnum.Gift.index = giftTabComponent.index
        dataList.add(giftTabComponent)

        // 组队控制
        Logger.info(tag, "needTeamTab: $needTeamTab")
        // The team tab is kept while it is the selected tab even if the switch is off; when it is
        // skipped, GiftTabEnum.Team.index keeps its earlier value.
        if (currentTab == GiftTabEnum.Team || needTeamTab) {
            val teamComponent = ComponentVisibilityArgs(
                tab = GiftTabEnum.Team, type = GiftType.CARD, desc = "组队",
                index = initIndex++,
                R.drawable.skill_gift_product_give_3x,
                R.drawable.skill_room_gift_product_give_3x
            )
            GiftTabEnum.Team.index = teamComponent.index
            dataList.add(teamComponent)
        }

        val cardComponent = ComponentVisibilityArgs(
            tab = GiftTabEnum.CARD,
            type = GiftType.CARD,
            desc = "互动",
            index = initIndex++,
            R.drawable.skill_gift_product_give_3x,
            R.drawable.skill_room_gift_product_give_3x
        )
        GiftTabEnum.CARD.index = cardComponent.index
        dataList.add(cardComponent)

        val confessionComponent = ComponentVisibilityArgs(
            tab = GiftTabEnum.Confession,
            type = GiftType.GIFT,
            desc = "告白",
            index = initIndex++,
            R.drawable.skill_gift_product_give_3x,
            R.drawable.skill_room_gift_product_give_3x
        )
        GiftTabEnum.Confession.index = confessionComponent.index
        dataList.add(confessionComponent)

        // 特权tab
        val specialPrivilegeComponent = ComponentVisibilityArgs(
            tab = GiftTabEnum.Honor,
            type = GiftType.GIFT,
            desc = "特权",
            index = initIndex++,
            R.drawable.skill_gift_product_give_3x,
            R.drawable.skill_room_gift_product_give_3x
        )
        GiftTabEnum.Honor.index = specialPrivilegeComponent.index
        dataList.add(specialPrivilegeComponent)

        val packageComponent = GiftPackageTabData(
            "包裹",
            initIndex++,
            R.drawable.skill_gift_product_give_3x,
            R.drawable.skill_gift_product_give_3x
        )
        GiftTabEnum.Package.index = packageComponent.index
        dataList.add(packageComponent)
        // Returns a read-only copy instead of the mutable builder list.
        return dataList.toList()
    }

    /**
     * 礼物事件监听绑定
     */
    override fun onEventBind() {
        val binder = eventBinder ?: PermanentWebViewEventBinder().also { eventBinder = it }
        binder.bindEvent(this)
        isEventBound = true
    }

    /**
     * 礼物事件监听解绑
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        isEventBound = false
        disposables.clear()
    }

    override fun onTabAttach() {
        super.onTabAttach()
        Logger.info(tag, "onTabAttach")
        if (!isEventBound) {
            onEventBind()
        }
    }

    override fun onTabDetach() {
        super.onTabDetach()
        Logger.info(tag, "onTabDetach")
        // Every detach unbinds and cancels requests, so the next attach binds again.
        onEventUnBind()
    }

}
