package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.adapter

import userinfo.UserInfoService
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.adapter.SeatSpeaker
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.widget.DalroVanViewV2
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Each row is a SeatSpeaker. Layout id 0 is never inflated because onCreateDefViewHolder builds
 * every holder from a DalroVanViewV2.
 */
class FreeChairModeAdapter :
    BaseQuickAdapter<SeatSpeaker, BaseViewHolder>(0) {

    private val disposables: MutableList<Disposable> = mutableListOf()
    /**
     * This keeps one user-info request per uid. Entries are removed only in disposeAll, so a uid
     * whose request failed is not requested again until the adapter detaches.
     */
    private val pendingUids = mutableListOf<Long>() // 正在加载的用户ID

    private fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    private fun disposeAll() {
        disposables.forEach { it.dispose() }
        disposables.clear()
        pendingUids.clear()
    }

    private fun removeDisposable(disposable: Disposable?) {
        disposable?.let { disposables.remove(it) }
    }

    override fun convert(holder: BaseViewHolder, item: SeatSpeaker) {
        // Every holder comes from onCreateDefViewHolder as a MicViewHolder, so this cast holds.
        val micViewHolder = holder as MicViewHolder
        val seatDecorator = micViewHolder.getSeatDecorator()
        // Unbinding first stops a recycled seat view from keeping the event binding of its
        // previous item.
        seatDecorator.onEventUnBind()
        seatDecorator.onEventBind()
        // A recycled seat view drops its previous user first, so a user not cached shows as an
        // empty place.
        seatDecorator.resetState("")
        // uid 1024 为“开麦发言”占位麦位，显示当前用户头像
        if (item.uid == 1024L) {
            val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java).getCacheUserInfo(
                LoginHelper.getCurrentUid()
            )
            if (userInfo != null) {
                seatDecorator.setAvatar(avatar = userInfo.avatar)
                seatDecorator.onNickChanged("开麦发言")
                seatDecorator.applyMicActiveStyle()
                // After styling, the placeholder seat is left with events unbound. If the current
                // user is not cached, the placeholder stays an empty place.
                seatDecorator.onEventUnBind()
            }
        } else {
            val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java).getCacheUserInfo(
                item.uid
            )
            if (userInfo != null) {
                seatDecorator.applyVoiceStatusStyle()
                seatDecorator.setAvatar(avatar = userInfo.avatar)
                // The nickname is cut to 5 with EmojiReader.truncate before display.
                seatDecorator.onNickChanged(
                    EmojiReader.truncate(
                        userInfo.nick,
                        5
                    ).toString()
                )
                if (item.isSpeaking) {
                    seatDecorator.setVoiceStatusVisible(true)
                } else {
                    seatDecorator.setVoiceStatusVisible(false)
                }
                seatDecorator.setUserUid(userInfo.uid)

            } else {
                // On a cache miss, the row is re-notified once the request ends, and convert then
                // reads the freshly cached user.
                if (!pendingUids.contains(item.uid)) {
                    pendingUids.add(item.uid)
                    // The variable is declared first so both callbacks can remove their own
                    // disposable. If a callback runs during subscribe, it still sees null, and the
                    // disposable is added afterwards.
                    var userInfoDisposable: Disposable? = null
                    userInfoDisposable = DartsApi.getDartsNullable(UserInfoService::class.java)
                        ?. requestUserInfo(item.uid)
                        ?. observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ userInfo ->
                            // The row is found by its uid, as the holder may have moved to another row.
                            val position = data.indexOfFirst { it.uid == item.uid }
                            if (position >= 0) {
                                notifyItemChanged(position)
                            }
                            removeDisposable(userInfoDisposable)
                        }, { error ->
                            Logger.error(
                                "FreeChairModeAdapter",
                                "reqPersonInfoNew error=$error"
                            )
                            removeDisposable(userInfoDisposable)
                        })
                    addDisposable(userInfoDisposable)
                }
            }
        }


    }

    /**
     * The binding is dropped while the view is off-screen, and onViewAttachedToWindow binds it
     * again.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.debug("FreeChairModeAdapter", "onViewDetachedFromWindow: " + holder)
        when(holder) {
            is MicViewHolder -> {
                holder.getSeatDecorator().onEventUnBind()
            }
        }
    }

    /**
     * Detaching cancels every in-flight request and clears pendingUids, so a later attach can
     * request those uids again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Logger.debug("FreeChairModeAdapter", "onDetachedFromRecyclerView")
        disposeAll()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        Logger.debug("FreeChairModeAdapter", "onViewAttachedToWindow: " + holder)
        // A view the list re-attaches from its cache is not bound again by convert, so its seat
        // events are bound here; the open-mic place stays unbound, as convert leaves it.
        when(holder) {
            is MicViewHolder -> if (data.getOrNull(holder.bindingAdapterPosition)?.uid != 1024L) {
                holder.getSeatDecorator().onEventUnBind()
                holder.getSeatDecorator().onEventBind()
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val seatDecorator = DalroVanViewV2(context)
        return MicViewHolder(
            seatDecorator
        )
    }


}
