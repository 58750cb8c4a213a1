/*
 * Shows a queue of mic seats, one row per Long uid, each drawn by a DalroVanViewV2 inside a
 * MicViewHolder. A positive uid shows the cached avatar; if none is cached, one user-info request
 * is started per uid and that row is refreshed when it finishes. A uid of zero or less shows an
 * empty seat numbered by its position. Requests are tracked in disposables and pendingUids and are
 * all cancelled when the adapter leaves its RecyclerView, while seat event bindings follow view
 * attach and detach.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.adapter

import userinfo.UserInfoService
import userinfo.UserInfoTabs
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.widget.DalroVanViewV2
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MicQueueModeAdapter :
    BaseQuickAdapter<Long, BaseViewHolder>(0) {

    private val disposables: MutableList<Disposable> = mutableListOf()
    /**
     * Uids with a request in flight. Repeated binds of the same uncached row start no second
     * request, and an entry is removed when its request succeeds or fails.
     */
    private val pendingUids = mutableListOf<Long>() // 正在加载的用户ID

    private fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    /**
     * Clearing pendingUids as well lets a later bind request those uids again.
     */
    private fun disposeAll() {
        disposables.forEach { it.dispose() }
        disposables.clear()
        pendingUids.clear()
    }

    private fun removeDisposable(disposable: Disposable?) {
        disposable?.let { disposables.remove(it) }
    }

    override fun convert(holder: BaseViewHolder, item: Long) {
        val micViewHolder = holder as MicViewHolder
        val seatDecorator = micViewHolder.getSeatDecorator()
        // Unbinding first stops a recycled view from keeping its old binding next to the new one.
        seatDecorator.onEventUnBind()
        seatDecorator.onEventBind()
        seatDecorator.applyMicListSize()
        // Only positive uids are real users; zero or less marks an empty seat.
        if (item > 0) {
            val cacheUserInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
                .getCacheUserInfo(item)
            if (cacheUserInfo != null) {
                seatDecorator.setAvatar(avatar = cacheUserInfo.avatar)
                seatDecorator.setUserUid(cacheUserInfo.uid, false)
            } else {
                // The seat is reset while the info is loading, so the view does not go on showing
                // the previous row's user.
                seatDecorator.resetState("")
                if (!pendingUids.contains(item)) {
                    pendingUids.add(item)
                    // Declared before it is assigned so the callbacks can remove this same
                    // Disposable from the list.
                    var userInfoDisposable: Disposable? = null
                    userInfoDisposable = DartsApi.getDartsNullable(UserInfoService::class.java)
                        ?. requestUserInfo(item)
                        ?. observeOn(AndroidSchedulers.mainThread())
                        ?. subscribe({ userInfo ->
                            pendingUids.remove(item)
                            // The row is looked up by value because positions may have shifted
                            // while the request ran, and indexOf finds only the first row holding
                            // the uid. Example: with data [0, 42, 7], a reply for 42 refreshes
                            // position 1, and its convert then finds the info cached.
                            val position = data.indexOf(item)
                            if (position >= 0) {
                                notifyItemChanged(position)
                            }
                            removeDisposable(userInfoDisposable)
                        }, { error ->
                            Logger.error(
                                "MicQueueModeAdapter",
                                "reqPersonInfoNew error=$error"
                            )
                            pendingUids.remove(item)
                            removeDisposable(userInfoDisposable)
                        })
                    addDisposable(userInfoDisposable)
                }
            }

            // 设置点击事件
            holder.itemView?.setOnClickListener{
                val activity = context as FragmentActivity
                if (item > 0 && activity != null && activity.getSupportFragmentManager() != null) {
                    val userCardApi = CoreApiManager.getInstance().getApi(
                        IChannelUserCardApi::class.java) as IChannelUserCardApi
                    // Opens the user card for this uid on the activity's support fragment manager,
                    // with the tab key from UserInfoTabs.
                    userCardApi.show(activity, activity.getSupportFragmentManager(), item, false, UserInfoTabs.getUserInfoTabKey())
                }
                Logger.info("MicQueueModeAdapter", " setOnItemClickListener " + item)
            }
        } else {
            // 重置点击事件
            holder.itemView?.setOnClickListener(null)
            // The empty seat shows its 1-based position, so the third row (adapterPosition 2)
            // shows "3". The listener cleared just above keeps the empty seat from opening a card.
            seatDecorator.resetState((holder.adapterPosition + 1).toString())
        }
    }

    /**
     * The event binding is dropped while the view is off-screen and restored in
     * onViewAttachedToWindow.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.debug("MicQueueModeAdapter", "onViewDetachedFromWindow: " + holder)
        when(holder) {
            is MicViewHolder -> {
                holder.getSeatDecorator().onEventUnBind()
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposeAll()
    }

    /**
     * Unbinding first keeps a view already bound by convert from being bound twice when it
     * attaches.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        Logger.debug("MicQueueModeAdapter", "onViewAttachedToWindow: " + holder)
        when(holder) {
            is MicViewHolder -> {
                holder.getSeatDecorator().onEventUnBind()
                holder.getSeatDecorator().onEventBind()
            }
        }
    }

    /**
     * Every view type gets a DalroVanViewV2 holder, and layout id 0 is never used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val seatDecorator = DalroVanViewV2(context)
        return MicViewHolder(
            seatDecorator
        )
    }


}
