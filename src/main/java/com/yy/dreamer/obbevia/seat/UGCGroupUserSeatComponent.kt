/*
 * Shows a group chat seat panel: an owner seat and a self seat pinned at the top, then a vertical
 * list of the remaining group users. Speaking waves, avatar decorations, emoji playback and voice
 * changer state are drawn on both the pinned seats and the list. Every user list passes through
 * updateSeatView, which comes from the SwitchPlugin cache at start, from its change stream, or
 * from a patched cache after a decoration event. updateSeatView splits out the owner and self
 * users, numbers the rest, diffs them into the adapter and schedules a list height recompute.
 * Volume events keep speakingUids, which both the pinned seats and the list items read.
 * onCreateView must inflate rootView before onViewCreated registers listeners, builds the views
 * and applies the cached list.
 */
package com.yy.dreamer.obbevia.seat

import seatemojievent.ChannelEvent as SeltaDexPlayEvent
import roomdetail.RoomDetailInfoEvent
import chatemotion.ChannelChatEmotionStateEvent
import zensatra.ZensaTraService as ChannelDataApi
import voicechanger.VoiceChangerSettingEvent
import invite.InviteHelper
import audiovolume.AudioVolumeEvent as AudioVolumeListEvent
import decoration.UserDecorationApi
import seatjoin.SeatJoinEvent as UserDecorationsEvent
import usercard.UserCardDefaults
import usercard.UserCardHelper
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.noober.background.view.BLTextView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.channelseat.layout.ElvoDexSeatBase
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.dreamer.obbevia.seat.adapter.GroupUserDiffCallback
import com.yy.dreamer.obbevia.seat.adapter.GroupUserSeatAdapter
import com.yy.dreamer.obbevia.seat.widget.UgcGroupUserSeatDecorator
import com.yy.mobile.StoreHub
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.SwitchPlugin
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUser
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomRecyclerView
import com.yy.mobile.util.ListUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

private const val LOG_TAG = "UGCGroupUserSeatComponent"

/**
 * Fragment component that also listens to live slide callbacks; it registers itself with
 * LiveSlideManager in onViewCreated and unregisters in onDestroyView, and all six slide callbacks
 * are left empty.
 */
class UGCGroupUserSeatComponent : ElvoDexSeatBase(), LiveSlideListener {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): UGCGroupUserSeatComponent {
            return UGCGroupUserSeatComponent()
        }
    }

    private var rootView: View? = null
    private var shadowView: View? = null
    private var owSeatView: SkillSeatView? = null
    private var meSeatView: SkillSeatView? = null
    private var recyclerView: RoomRecyclerView? = null
    private var adapter: GroupUserSeatAdapter? = null

    /**
     * First visible list position after the last idle scroll, so a scroll report is sent only when
     * that position has changed.
     */
    private var lastScrollPosition = 0

    private var btnInvite: BLTextView? = null
    /**
     * Last measured root height; the layout listener and the height task both read it.
     */
    private var rootHeight: Int = 0

    private var eventBinder: EventBinder? = null

    /**
     * Uids currently speaking; only key presence matters, and the Boolean value is always true.
     * updateSeatWave writes it from volume events, and updateSeatView reads it when it builds
     * items.
     */
    private val speakingUids = ConcurrentHashMap<Long, Boolean>()

    /**
     * One decorator per pinned seat, filled in initializeView: index 0 is the owner seat and index
     * 1 is the self seat, and updateSeatView indexes it that way.
     */
    private val decoratorList = mutableListOf<UgcGroupUserSeatDecorator>()
    /**
     * Screen position of rootView; index 1 is the top y, which is compared between layout passes.
     */
    private val rootLocation = IntArray(2)
    /**
     * Runs on every layout pass but reschedules the height task only when the root's screen top or
     * height has changed. Before the first pass the stored values are 0, so the first layout with
     * a real position or size triggers the task.
     */
    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val previousTop = rootLocation[1]
        val previousHeight = rootHeight
        rootView?.getLocationOnScreen(rootLocation)
        rootHeight = rootView?.height ?: 0
        if(previousTop != rootLocation[1] || previousHeight != rootHeight){
            Logger.info(LOG_TAG, "setRecyclerViewMaxHeightIfNeed root layout change ")
            setRecyclerViewMaxHeightIfNeed()
        }
    }

    /**
     * Sizes the list so it does not overflow the root. The maximum is the root height minus the
     * invite button, its top margin and each visible pinned seat. Example: root 800, button 100,
     * margin 20, seat 120, both seats visible gives 800-100-20-120-120=440. Four users (480) are
     * capped at 440, while three users (360) use wrap content. The task does nothing until every
     * view and the adapter exist.
     */
    private val updateRecyclerViewMaxHeightTask = Runnable {
        if (context != null && recyclerView != null && meSeatView != null && owSeatView != null
            && btnInvite != null && adapter != null
        ) {
            val layoutParams = recyclerView?.layoutParams as? ConstraintLayout.LayoutParams
            val layoutParams2 = btnInvite?.layoutParams as? ConstraintLayout.LayoutParams
            val seatHeight = context!!.resources.getDimension(R.dimen.ugc_seat_group_user_height).toInt()
            val listHeight = adapter!!.data.size * seatHeight
            var listMaxHeight = rootHeight - btnInvite!!.height - (layoutParams2?.topMargin?:0)
            Logger.info(LOG_TAG, "setRecyclerViewMaxHeightIfNeed rootHeight:$rootHeight, mBtnInvite:${btnInvite!!.height}, topMargin:${layoutParams2?.topMargin}")
            if (owSeatView!!.visibility == View.VISIBLE) {
                listMaxHeight -= seatHeight
            }
            if (meSeatView!!.visibility == View.VISIBLE) {
                listMaxHeight -= seatHeight
            }

            Logger.info(LOG_TAG, "setRecyclerViewMaxHeightIfNeed listHeight=${listHeight}, listMaxHeight=${listMaxHeight}")
            layoutParams?.apply {
                // Capping also needs the invite button's ConstraintLayout params; without them the
                // list always wraps content.
                if (listHeight >= listMaxHeight && layoutParams2 != null) {
                    height = listMaxHeight
                } else {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // Pushes the list below the owner seat only when that seat is shown, because the
                // pinned seats overlay the list's top.
                topMargin = if(owSeatView!!.visibility == View.VISIBLE) seatHeight else 0
            }
            recyclerView?.layoutParams = layoutParams
        }
    }

    /**
     * Wraps each pinned seat view in a decorator and wires clicks to the decorator's current uid.
     * The uid is read at click time, so clicks follow whoever was laid out last.
     */
    private fun initSeatDecoratorList(seatViewList: List<SkillSeatView>) {
        seatViewList.forEachIndexed { index, seatView ->
            val decorator = UgcGroupUserSeatDecorator(seatView)
            decoratorList.add(decorator)
            seatView.contentDescription = "SkillSeat-$index"
            decorator.seatView.setOnClickListener {
                onSeatUserClick(decorator.uid)
            }
            decorator.seatView.setOnLongClickListener {
                onSeatUserLongClick(decorator.uid)
                true
            }
        }
    }

    /**
     * Applies the cached user list at once so the seats are not empty while waiting for the first
     * change event.
     */
    private fun initializeData() {
        val cacheInfo =
            DartsApi.getDartsNullable(SwitchPlugin::class.java).cacheUgcGroupUserListInfo
        Logger.info(LOG_TAG, "initializeData cacheInfo:${cacheInfo}")
        if (cacheInfo != null) {
            updateSeatView(cacheInfo)
        }
    }

    private fun initializeView(view: View) {
        Logger.info(LOG_TAG, "initializeView")
        shadowView = view.findViewById(R.id.view_shadow)
        owSeatView = view.findViewById(R.id.skill_room_seat_ow)
        meSeatView = view.findViewById(R.id.skill_room_seat_me)
        recyclerView = view.findViewById(R.id.recycler_view)
        btnInvite = view.findViewById(R.id.btn_invite)
        // Decorators are built only when both pinned seat views are found, which keeps the owner
        // seat at index 0 and the self seat at index 1.
        if (owSeatView != null && meSeatView != null) {
            initSeatDecoratorList(arrayListOf(owSeatView!!, meSeatView!!))
        }

        adapter = GroupUserSeatAdapter()
        adapter?.setDiffCallback(GroupUserDiffCallback())
        adapter?.setOnItemClickListener { _, _, position ->
            onSeatUserClick(adapter!!.getItem(position).uid)
        }
        adapter?.setOnItemLongClickListener { _, _, position ->
            onSeatUserLongClick(adapter!!.getItem(position).uid)
            true
        }
        recyclerView?.setEnableHorizontalSlide(true)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: LinearLayoutManager? =
                    this@UGCGroupUserSeatComponent.recyclerView?.layoutManager as? LinearLayoutManager
                val position = layoutManager?.findFirstVisibleItemPosition() ?: 0
                Logger.debug(LOG_TAG, "onScrollStateChanged newState:${newState}, old:${lastScrollPosition}, new:$position")
                // A newState of 0 is the idle state, so the report fires once per scroll that ends
                // on a different first visible item, not for every scroll frame.
                if(newState == 0 && lastScrollPosition != position){
                    lastScrollPosition = position
                    StatReporter.report("60141107")
                }
            }
        })
        btnInvite?.setOnClickListener {
            Logger.info(LOG_TAG, "onClick->mBtnInvite")
            StoreHub.getInstance().dispatch(InviteHelper.Type.create(2))
            StatReporter.report("60141109")
        }

        // Each new user list is delivered on the main thread because updateSeatView touches views;
        // the subscription is handed to addDisposable.
        addDisposable(
            DartsApi.getDartsNullable(SwitchPlugin::class.java)
                .watchUgcGroupUserListChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.info(LOG_TAG, "onUgcGroupUserListChange data:${it}")
                    updateSeatView(it)
                }
        )
    }

    /**
     * Picks the panel by target: for your own uid, the SeltaDex component; for a user who is both
     * in a group chat seat and online, the user card with the flag true; otherwise the card with
     * false. Null or non-positive uids open nothing, but the click is still reported.
     */
    private fun onSeatUserClick(uid: Long?) {
        Logger.info(LOG_TAG, "itemClickListenerWrapper  uid=${uid}")
        if (uid != null && uid > 0 && context != null) {
            if (uid == LoginManager.getUserId()) {
                CoreApiManager.getInstance()
                    .getApi(IChannelSeltaDexApi::class.java)?.showSeltaDexComponent(context!!, parentFragmentManager, Bundle())
            } else if (DartsApi.getDartsNullable(SwitchPlugin::class.java).isInGroupChatSeat(uid) &&
                DartsApi.getDartsNullable(SwitchPlugin::class.java).isGroupUserOnline(uid)) {
                showUserCardInSeat(context!!, uid,true)
            } else {
                showUserCardInSeat(context!!, uid,false)
            }
        }
        StatReporter.report("60141105")
    }

    /**
     * A long click opens the plain user card and is reported, but only for a positive uid.
     */
    private fun onSeatUserLongClick(uid: Long?) {
        Logger.info(LOG_TAG, "itemLongClickListenerWrapper uid=${uid}")
        if (uid != null && uid > 0) {
            StatReporter.reportWithParams("60141111", true, mapOf("trgr_scene_type" to "1"))
            UserCardHelper.showUserCard(uid)
        }
    }

    /**
     * Chooses the avatar frame and decoration. The first in-use type 1 cached decoration gives a
     * static url, and its svgaUrl fills in only when the user's own border is empty. An svga
     * border is passed with the static url. Otherwise a single static image is passed: the
     * decoration url if present, else the border. Example: border "a.png" with decoration url "d"
     * gives ("d", "").
     */
    private fun layoutSeatDecoration(seat: UgcGroupUser, decorator: UgcGroupUserSeatDecorator) {
        var avatarDecoration = ""
        var avatarBorder = seat.avatarBorder
        var avatarDecorationList: ArrayList<UserDecorationApi.Decoration>? =
            ServiceLocator.getService(UserDecorationApi::class.java)
                .getCacheUserDecorationInfo(seat.uid)
                ?.filter {
                    1 == it.type && it.inUse
                }?.let { ArrayList(it) }
        Logger.debug(
            LOG_TAG,
            "layoutSeatDecoration avatarDecorationList.size=${avatarDecorationList?.size} ,seatUid=${seat.uid},avatarBoarder=$avatarBorder"
        )
        if (avatarDecorationList?.isNotEmpty() == true) {
            avatarDecoration = avatarDecorationList!![0].url
            if (avatarBorder.isEmpty()) {
                avatarBorder = avatarDecorationList!![0].svgaUrl
            }
        }
        if (avatarBorder.endsWith(".svga")) {
            decorator.setDecoration(avatarDecoration, avatarBorder)
        } else {
            decorator.setDecoration(if (avatarDecoration.isNotEmpty()) avatarDecoration else avatarBorder, "")
        }
    }

    /**
     * Fills a pinned seat decorator from a user. hasSeatOrder comes from the server seatOrder,
     * while the displayed order is the seatOrder argument computed by the caller.
     */
    private fun layoutSeatUserInfo(user: UgcGroupUser, seatOrder: Int, decorator: UgcGroupUserSeatDecorator) {
        Logger.debug(LOG_TAG, "layoutSeatUserInfo user=${user}")
        decorator.updateUid(user.uid)
        decorator.nick = user.nick
        decorator.updateGender(user.gender, false)
        decorator.hasSeatOrder = user.seatOrder > 0
        decorator.seatOrder = seatOrder
        decorator.updateAvatar(avatarUrl = user.userAvatar)

        // Only the owner seat (order 1) shows online state.
        if(seatOrder == 1){
            decorator.online = user.online
        }

        decorator.roomRole = user.roomRole
        layoutSeatDecoration(user, decorator)
    }

    /**
     * Remove then post coalesces bursts of calls into one run 50 ms after the last call, after
     * layout has settled.
     */
    private fun setRecyclerViewMaxHeightIfNeed() {
        rootView?.let {
            it.removeCallbacks(updateRecyclerViewMaxHeightTask)
            it.postDelayed(updateRecyclerViewMaxHeightTask, 50)
        }
    }

    /**
     * Splits the list into the owner seat, the self seat and the rest, then marks speaking state
     * and numbers the rest. It must run after initializeView, because it indexes decoratorList and
     * updates the adapter.
     */
    private fun updateSeatView(info: UgcGroupUserListInfo) {
        val roomOw = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheRoomOwInfo
        Logger.info(LOG_TAG, "updateSeatView-> roomOw:${roomOw}, info:$info")

        // 先处理头部的麦位信息（房主\我）等
        val temp = info.users.toMutableList()

        // The owner is found only when the room owner info is cached; otherwise the owner seat is
        // hidden and every user goes to the list.
        val ow: UgcGroupUser? = info.users.firstOrNull { roomOw != null && it.uid == roomOw.uid }
        if (ow != null) {
            temp.removeIf { it.uid == ow.uid }
            ow.isSpeaking = speakingUids.containsKey(ow.uid) && speakingUids[ow.uid] != null
            layoutSeatUserInfo(ow, 1, decoratorList[0])
            owSeatView?.visibility = View.VISIBLE
        } else {
            owSeatView?.visibility = View.GONE
        }

        // The self order is the count of the remaining users, plus one when the owner is shown.
        // Example: six users including the owner and self leave five in temp, so the order is
        // 5+1=6. If the uid repeats, the last match sets me.
        var me: UgcGroupUser? = null
        var order = -1
        for (data in temp) {
            if (data.uid == LoginManager.getUserId()) {
                me = data
                order = temp.size
                if (ow != null) {
                    order += 1
                }
            }
        }
        var meVisible = false
        val isJoin = DartsApi.getDartsNullable(SwitchPlugin::class.java).meInGroupChatSeat()
        // The self seat is shown only when you are logged in, are not the owner and have not
        // joined a group chat seat (meInGroupChatSeat); if you have joined, you stay in the list.
        if (me != null && (roomOw == null || me.uid != roomOw.uid) && !isJoin && LoginManager.isLoggedIn()) {
            temp.removeIf { it.uid == me!!.uid }
            meSeatView?.visibility = View.VISIBLE
            layoutSeatUserInfo(me!!, order, decoratorList[1])
            meVisible = true
        }
        if (!meVisible) {
            meSeatView?.visibility = View.GONE
        }

        // Local order starts after the owner seat when the owner is shown
        var innerCount = 0
        // Numbers the list items starting at 1, or at 2 when the owner seat takes number 1.
        // Example: owner shown, three items get 2, 3, 4.
        for (item in temp) {
            innerCount++
            item.isSpeaking = speakingUids.containsKey(item.uid) && speakingUids[item.uid] != null

            if (ow != null) {
                item.localOrder = innerCount + 1
            }else{
                item.localOrder = innerCount
            }
        }

        // The adapter diffs the new list against the shown one, and a height recompute follows
        // because the item count may have changed.
        adapter?.setDiffNewData(temp)
        setRecyclerViewMaxHeightIfNeed()
    }

    private fun showUserCardInSeat(act: Context, uid: Long, showQuadeLio: Boolean) {
        val userCardApi =
            CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
        userCardApi.show(
            act,
            parentFragmentManager,
            uid,
            showQuadeLio,
            UserCardDefaults.defaultSource()
        )
    }

    /**
     * Plays a dynamic emoji on a matching pinned seat and passes it to the adapter for list rows.
     * An empty emojiDynamic does nothing.
     */
    private fun updateSeltaDex(emoji: SeltaDexPlayInfoBean) {
        Logger.debug(LOG_TAG, "updateSeltaDex emoji=${emoji}")
        if (!ListUtils.isEmptyString(emoji.emojiDynamic)) {
            for (decorator in decoratorList) {
                if (decorator.uid == emoji.uid) {
                    val emojiDynamic = emoji.emojiDynamic
                    decorator.playEmoji(emojiDynamic!!, emoji.replayTimes)
                }
            }

            adapter?.updateEmoji(emoji)
        }
    }

    /**
     * Syncs speakingUids to exactly the given uids. New uids are added and absent uids are
     * removed, and an empty list clears everything. Views are refreshed only if the set changed.
     * Example: {1,2} followed by [2,3] adds 3, removes 1 and redraws.
     */
    private fun updateSeatWave(uids: List<Long>) {
        var changed = false
        if (!ListUtils.isEmptyList(uids)) {
            for (uid in uids) {
                if (!speakingUids.containsKey(uid)) {
                    speakingUids[uid] = true
                    Logger.debug(LOG_TAG, "updateSeatWave---aaa")
                    changed = true
                }
            }

            // Absent uids are collected first and removed afterwards rather than removed while
            // iterating the map.
            val ret: LinkedHashMap<Long, Boolean> = LinkedHashMap()
            speakingUids.forEach { (t, u) ->
                if (!uids.contains(t)) {
                    ret[t] = u
                }
            }

            if (!ListUtils.isEmptyMap(ret)) {
                ret.forEach { (t, _) ->
                    speakingUids.remove(t)
                }
                Logger.debug(LOG_TAG, "updateSeatWave---bbb")
                changed = true
            }
        } else {
            if (!ListUtils.isEmptyMap(speakingUids)) {
                speakingUids.clear()
                Logger.debug(LOG_TAG, "updateSeatWave---ccc")
                changed = true
            }
        }

        if (changed) {
            Logger.debug(LOG_TAG, "updateSeatWave-----wave change")
            for (decorator in decoratorList) {
                if (speakingUids.containsKey(decorator.uid) && speakingUids[decorator.uid] != null) {
                    decorator.startWave()
                } else {
                    decorator.stopWave()
                }
            }

            // Builds a new list of item copies with updated isSpeaking and diffs it in, instead of
            // changing the adapter's current items in place.
            if (adapter != null) {
                val data = adapter!!.data
                val copy = mutableListOf<UgcGroupUser>()
                data.forEach { group ->
                    val newGroup = group.copy()
                    newGroup.isSpeaking =
                        speakingUids.containsKey(group.uid) && speakingUids[group.uid] != null
                    copy.add(newGroup)
                }
                adapter!!.setDiffNewData(copy)
            }
        }
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        super.onLeaveCurrentChannel(args)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        super.onRoomDetailInfoEvent(args)
    }

    /**
     * Shows the shadow overlay while the chat emotion panel is shown and hides it otherwise.
     */
    fun onChannelChatEmotionStateChangeEvent(args: ChannelChatEmotionStateEvent) {
        Logger.info(LOG_TAG, "onChannelChatEmotionStateChangeEvent show:${args.show}")
        if (args.show && shadowView != null) {
            shadowView!!.visibility = View.VISIBLE
        } else if (shadowView != null) {
            shadowView!!.visibility = View.GONE
        }
    }

    fun onChannelSeltaDexPlayEvent(args: SeltaDexPlayEvent) {
        Logger.info(LOG_TAG, "onChannelSeltaDexPlayEvent")
        updateSeltaDex(args.info)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.drbase_layout_skill_ugc_group_chat_seat,
            container, false
        )
        return rootView
    }

    /**
     * Undoes the view-level setup: detaches the adapter, clears the list's views and removes the
     * layout and live slide listeners added in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.let { rv ->
            adapter?.onDetachedFromRecyclerView(rv)
            rv.layoutManager?.removeAllViews()
        }
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        ServiceLocator.getService(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
    }

    /**
     * The binder is created once and reused, so repeated bind and unbind cycles share one
     * instance.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = SeatEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onMediaUpdateAudioVolumeList(args: AudioVolumeListEvent) {
        super.onMediaUpdateAudioVolumeList(args)
        // Any uid with a nonzero volume counts as speaking, so a zero-volume entry stops its wave
        // on the next event.
        val waves = args.volumes.filter { it.volume != 0 }.map { it.uid }
        updateSeatWave(waves)
    }

    /**
     * Releases and clears the pinned seat decorators; after this, decoratorList is empty.
     */
    override fun onRelease() {
        super.onRelease()
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        decoratorList.forEach { decorator ->
            decorator.release()
        }
        decoratorList.clear()

        recyclerView?.let { rv ->
            adapter?.onDetachedFromRecyclerView(rv)
            rv.layoutManager?.removeAllViews()
        }
    }

    /**
     * Patches the cached user list in place: each user named in the payload gets a copy at the
     * same index whose avatarBorder is the svgaUrl of its first in-use type 1 decoration, or empty
     * if there is none. A failure while patching is logged, and the seats are still redrawn from
     * whatever was patched.
     */
    fun onUpdateUserDecorationsEvent(args: UserDecorationsEvent) {
        Logger.info(LOG_TAG, "onUpdateUserDecorationsEvent $args")
        val cacheInfo =
            DartsApi.getDartsNullable(SwitchPlugin::class.java).cacheUgcGroupUserListInfo
        if (cacheInfo != null && cacheInfo.users != null) {
            try {
                args.payload.data?.forEach { duo ->
                    val user = cacheInfo.users.firstOrNull { duo.uid == it.uid }
                    val index = cacheInfo.users.indexOfFirst { duo.uid == it.uid }
                    if (user != null && index >= 0) {
                        val copy = user.copy()

                        val duoDecoration = duo.data.firstOrNull {
                            it.uid == user.uid && it.type == 1 && it.inUse
                        }

                        copy.avatarBorder = if (duoDecoration != null) duoDecoration.svgaUrl else ""
                        cacheInfo.users.removeAt(index)
                        cacheInfo.users.add(index, copy)
                    }
                }
            } catch (e: Exception) {
                Logger.warn(
                    LOG_TAG,
                    "onUpdateUserDecorationsEvent conver error:${e}"
                )
            }

            updateSeatView(cacheInfo)
        }
    }

    fun onUserVoiceChangerSettingUpdateEvent(args: VoiceChangerSettingEvent) {
        Logger.info(LOG_TAG, "onUserVoiceChangerSettingUpdateEvent")
        try {
            for (decorator in decoratorList) {
                decorator.refreshVoiceChanger()
            }

            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "onUserVoiceChangerSettingUpdateEvent", e)
        }
    }

    /**
     * Order matters: the layout listener is attached to rootView from onCreateView, then
     * initializeView creates the decorators and adapter, and only then does initializeData apply
     * the cached list that needs them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(LOG_TAG, "onViewCreated")
        StatReporter.report("60141108")
        ServiceLocator.getService(LiveSlideManager::class.java)?.addLiveSlideListener(this)
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        initializeView(view)
        initializeData()
    }
}
