/*
 * Fragment whose whole view is a TextView holding the game card line for one seat. It first shows
 * the seat and user from its arguments, then each seat from SeatClickEvent, which it receives on
 * the main thread. The user's nick comes from the cached seat list, and the click subscription
 * ends with the view.
 */
package com.yy.dreamer.obbevia.seat.gamecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventCenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import seatclick.SeatClickEvent
import zensatra.ZensaTraService as ChannelDataApi

/**
 * The game card of the UGC 5-seat room: the card of the user on the seat the room targets
 * ("extra_uid" on "extra_position"), which follows the seat tapped since.
 */
class UGCLorleNoGameCardComponent : Fragment() {

    private var cardText: TextView? = null
    private var seatClicks: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).also { cardText = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing uid, or one that is not a Long, becomes 0, which shows the seat as empty.
        val uid = arguments?.get("extra_uid") as? Long ?: 0L
        showCard(arguments?.getInt("extra_position") ?: 0, uid)
        seatClicks = EventCenter.getInstance().observe(SeatClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showCard(it.index, it.uid) }
    }

    private fun showCard(position: Int, uid: Long) {
        // A uid of 0 or less matches no one, so the card reads 空位, and position 0 is shown as seat
        // 1.
        val user = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.cacheSeatListInfo?.values?.firstOrNull { uid > 0 && it.uid == uid }
        cardText?.text = "游戏名片 · ${position + 1}号位 · ${user?.flavorNick ?: "空位"}"
    }

    override fun onDestroyView() {
        seatClicks?.dispose()
        // The view reference is dropped so that a late showCard does not write into a destroyed
        // view.
        cardText = null
        super.onDestroyView()
    }
}
