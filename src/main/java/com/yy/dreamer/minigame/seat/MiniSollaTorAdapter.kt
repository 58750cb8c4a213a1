/*
 * Binds each SeatUser in the list to a SollaTorView through a new SollaTorDecorator, filling in
 * avatar, nickname, seat order, gender, speaking wave, mic state, a one-shot emoji and game state
 * for occupied seats, and lock or plain status for empty ones. Speaking state lives in waveStates:
 * updateWaveAnimation rewrites it from the latest speaker uid list and then refreshes every row,
 * and binding reads it back. showEmoji stores one pending emoji and refreshes one row, and the
 * first occupied row bound with the matching uid plays and consumes it. Decorators made while
 * binding are kept so that releaseDecorators can reset them, and detaching from the RecyclerView
 * drops the pending emoji.
 */
package com.yy.dreamer.minigame.seat

import zensatra.ZensaTraService
import minigameapi.PlayerGameStateApi as PermissionUtil
import channelleave.ChannelLeaveApi
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.ui.utils.DensityUtils
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import locator.ServiceLocator

/**
 * 游戏房聊麦麦序Adapter
 *
 */
class MiniSollaTorAdapter :
    BaseQuickAdapter<SeatUser, BaseViewHolder>(R.layout.drbase_item_mini_game_seat) {
    /**
     * Holds at most one emoji; calling showEmoji again before a matching row binds replaces the
     * earlier one.
     */
    private var pendingEmoji: SeltaDexPlayInfoBean? = null
    private val disposables: MutableList<Disposable> = ArrayList()
    /**
     * Gains one entry per bind, and is cleared once it passes 300 entries so that repeated rebinds
     * cannot grow it without limit.
     */
    private var decorators: MutableList<SollaTorDecorator> = ArrayList<SollaTorDecorator>()
    /**
     * Keyed by uid. updateWaveAnimation only ever stores true, so a present key means that user is
     * speaking.
     */
    private val waveStates: MutableMap<Long, Boolean> = ConcurrentHashMap<Long, Boolean>()
    // 麦位间距
    private val itemPadding = DensityUtils.dipToPx(AppContextHolder.instance.context, 0.5f)

    private fun release() {
        disposables?.run {
            forEach { it.dispose() }
            clear()
        }
        // Clearing this means that a later reattach will not play a stale emoji.
        pendingEmoji = null
    }

    // 首麦
    private fun bindFirstSeat(position: Int, data: SeatUser, firstSeatDecorator: SollaTorDecorator) {
        if (ServiceLocator.get(ZensaTraService::class.java).isSeatLock(position)) {
            firstSeatDecorator.showLockedSeat("0")
        } else {
            firstSeatDecorator.hideStatusViews("0")
        }

        val title = if (ServiceLocator.get(ITemplateManager::class.java).isUGC)
            context.resources.getString(R.string.skill_seat_room_ow_title)
        else
            context.resources.getString(R.string.skill_seat_receptionist_title)

        firstSeatDecorator.showPrepareTitle(title)
        if (data.uid > 0) {
            firstSeatDecorator.setAvatar(data.userAvatar)
            firstSeatDecorator.setNickname(data.flavorNick)
            firstSeatDecorator.setStatus(ServiceLocator.get(ZensaTraService::class.java).getSeatOrder(data.uid))
            firstSeatDecorator.setGender(data.gender)
            firstSeatDecorator.setUid(data.uid)

            if (getWaveStates().containsKey(data.uid) && getWaveStates()[data.uid]!!) {
                firstSeatDecorator.showSpeaking()
                firstSeatDecorator.setMicMuted(true)
            } else {
                firstSeatDecorator.hideSpeaking()
                if (ServiceLocator.get(ChannelLeaveApi::class.java).getDisableVoiceList()
                        .contains(data.uid) || LoginHelper.getCurrentUid() == data.uid
                ) {
                    firstSeatDecorator.setMicMuted(false)
                } else
                    firstSeatDecorator.setMicMuted(true)
            }


            pendingEmoji?.let {
                if (it.uid == data.uid) {
                    firstSeatDecorator.playEmoji(it.emojiDynamic!!, it.replayTimes)
                    pendingEmoji = null
                } else {
                    firstSeatDecorator.playEmoji(null, 0)
                }
            } ?: firstSeatDecorator.playEmoji(null, 0)

            ServiceLocator.get(PermissionUtil::class.java).getCurrentPlayerGameState(data.uid).let {
                firstSeatDecorator.updateGameState(it, false)
            }
        }

    }

    // 其它麦位
    private fun bindOtherSeat(
        position: Int,
        data: SeatUser,
        otherSeatDecorator: SollaTorDecorator
    ) {
        // A uid above zero marks an occupied seat; any other uid takes the empty-seat branch
        // below.
        if (data.uid > 0) {

            otherSeatDecorator.setUid(data.uid)
            otherSeatDecorator.setAvatar(data.userAvatar)
            otherSeatDecorator.setNickname(data.flavorNick)
            otherSeatDecorator.setStatus(ServiceLocator.get(ZensaTraService::class.java).getSeatOrder(data.uid))
            otherSeatDecorator.setGender(data.gender)

            // While a user is speaking, setMicMuted gets true. Otherwise it gets false for a uid
            // in the disabled-voice list or for the current user, and true for everyone else.
            if (waveStates.containsKey(data.uid) && waveStates[data.uid]!!) {
                otherSeatDecorator.showSpeaking()
                otherSeatDecorator.setMicMuted(true)
            } else {
                otherSeatDecorator.hideSpeaking()
                // The decorator's uid was set from data.uid above, so this checks the same user as
                // data.uid.
                if (ServiceLocator.get(ChannelLeaveApi::class.java).getDisableVoiceList()
                        .contains(otherSeatDecorator.getUid()) || LoginHelper.getCurrentUid() == data.uid
                ) {
                    otherSeatDecorator.setMicMuted(false)
                } else
                    otherSeatDecorator.setMicMuted(true)
            }

            // Example: with a pending emoji for uid 42, the row for 42 plays it with its replay
            // count and clears it, while other rows bound meanwhile get playEmoji(null, 0), which
            // resets their emoji view.
            pendingEmoji?.let {
                if (it.uid == data.uid) {
                    otherSeatDecorator.playEmoji(it.emojiDynamic!!, it.replayTimes)
                    pendingEmoji = null
                } else
                    otherSeatDecorator.playEmoji(null, 0)
            } ?: otherSeatDecorator.playEmoji(null, 0)

            ServiceLocator.get(PermissionUtil::class.java).getCurrentPlayerGameState(data.uid).let {
                otherSeatDecorator.updateGameState(it)
            }
        } else {
            // For an empty seat, the lock check uses the seat number passed in, and the label text
            // comes from getSeatOrder.
            if (ServiceLocator.get(ZensaTraService::class.java).isSeatLock(position)) {
                otherSeatDecorator.showLockedSeat(ServiceLocator.get(ZensaTraService::class.java).getSeatOrder(data.uid).toString())
            } else {
                otherSeatDecorator.hideStatusViews(ServiceLocator.get(ZensaTraService::class.java).getSeatOrder(data.uid).toString())
            }
        }
    }

    override fun convert(helper: BaseViewHolder, data: SeatUser) {
        // The item layout's root must be a SollaTorView, or this cast throws.
        val itemView = helper.itemView as SollaTorView

        // A recycled view gets a new decorator on every bind, and each one is recorded for
        // releaseDecorators.
        val seatDecorator = SollaTorDecorator(itemView).also {
            if (decorators.size > 300) {
                decorators.clear()
            }
            decorators.add(it)
        }

        // 设置麦位间距
        if (itemPadding > 0 && helper.adapterPosition > 0) {
            // Only the first row gets no left gap. Padding is set in both branches because a
            // recycled view may carry the other row's padding.
            itemView.setPadding(itemPadding, 0, 0, 0)
        } else {
            itemView.setPadding(0, 0, 0, 0)
        }

        // The seat component draws seat 0 itself and hands this list seats 1 to 8: position p is seat p + 1.
        bindOtherSeat(helper.adapterPosition + 1, data, seatDecorator)
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show up on the next bind.
     */
    fun getWaveStates(): MutableMap<Long, Boolean> {
        return waveStates
    }

    /**
     * Resets every decorator recorded since the last clear, including those still on visible rows.
     */
    fun releaseDecorators() {
        Logger.debug("MiniSollaTorAdapter", "onDetached")
        decorators.forEach {
            it.reset()
        }
        decorators.clear()
    }

    /**
     * 更新麦位声音波纹动画
     *
     * @param volumes 讲话用户列表
     * @return 是否成功更新动画
     */
    fun updateWaveAnimation(volumes: List<Number>): Boolean {
        // Example: waveStates holds {1, 2} and volumes is [2, 3]. Uid 3 is added and uid 1 is
        // removed, so the result is true and the whole list refreshes. With volumes [1, 2],
        // nothing changes and the result is false.
        var isNeedRefresh = false
        if (!CollectionUtils.isEmpty(volumes)) {
            for (it in volumes) {
                if (!waveStates.containsKey(it.toLong())) {
                    waveStates[it.toLong()] = true
                    isNeedRefresh = true

                    Logger.debug("MiniSollaTorAdapter", "tryUpdateWaveAnimation---a")
                }
            }

            // Removals are collected first and applied after the loop, so the map is not edited
            // while it is being iterated.
            val removedList: MutableMap<Long, Boolean> = mutableMapOf()
            waveStates.forEach {
                if (volumes.none { v -> v.toLong() == it.key })
                    removedList[it.key] = it.value
            }

            if (!CollectionUtils.isEmpty(removedList)) {
                removedList.forEach {
                    waveStates.remove(it.key)
                }
                isNeedRefresh = true
                Logger.debug("MiniSollaTorAdapter", "tryUpdateWaveAnimation---b")
            }
        } else {
            // An empty or null volumes list clears every speaker, but it refreshes only if some
            // speaker was present.
            if (!CollectionUtils.isEmpty(waveStates)) {
                waveStates.clear()
                isNeedRefresh = true
                Logger.debug("MiniSollaTorAdapter", "tryUpdateWaveAnimation---c")
            }
        }
        if (isNeedRefresh) {
            Logger.debug("MiniSollaTorAdapter", "tryUpdateWaveAnimation-----success")
            // Rows are refreshed wholesale because this method works from uids and does not map
            // them to positions.
            notifyDataSetChanged()
        }
        return isNeedRefresh
    }

    /**
     * 更新指定麦位的显示信息
     * @param index 麦位序号
     */
    fun refreshItem(index: Int) {
        // index is an adapter position, so the row bound there is rebound.
        notifyItemChanged(index)
    }

    /**
     * 显示[index]麦位上播放[emoji]动画
     */
    fun showEmoji(emoji: SeltaDexPlayInfoBean, index: Int) {
        // The emoji plays only during a bind. If the row at index holds another uid, that row
        // clears its emoji and this one stays pending until a matching row binds.
        pendingEmoji = emoji
        notifyItemChanged(index)
    }

    /**
     * @param recyclerView the view was detached
     * 释放资源
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The superclass detach handling runs first, and the adapter's own state is released after
        // it.
        super.onDetachedFromRecyclerView(recyclerView)
        release()
    }

}
