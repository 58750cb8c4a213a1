/*
 * Test-only menu entry. When clicked with `open` set, it sends an open-PK request for the cached
 * room to the test host and logs the returned state or the error. With `open` unset, it calls
 * PkService.queryDonePk instead. In both cases the click is reported finished at once.
 */
package com.yy.dreamer.minigame.menu

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback
import roominfo.RoomInfoApi
import pk.PkService
import androidx.fragment.app.FragmentActivity
import com.yy.common.http.HttpManager
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.menu.OpenPkReq
import com.yy.dreamer.zensatra.ui.components.menu.PkApi
import com.yy.dreamer.zensatra.ui.components.menu.PkState
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import locator.ServiceLocator

class PkToggleMenuAction(private val open: Boolean): BaseMenuItem() {
    companion object{
        private const val BASE_URL_TEST = "https://api-test.example"
    }

    /**
     * The label text depends on `open`, so the two instances built by the fetcher show different
     * titles.
     */
    override fun getData(): MenuInfo =
        MenuInfo(
            "${if (open) "开启" else "关闭"}团战test",
            R.drawable.drbase_landscape_channel_menu_im_ic
        )

    private fun logPkState(state: PkState) {
        Logger.info("DefaultMenuAction", "open pk::$state")
    }

    private fun reqOpenPk(){
        // If no room details are cached, room id 0 is sent.
        val roomId = ServiceLocator.get(RoomInfoApi::class.java).cachedRoomDetailInfo?.roomId?: 0L
        Logger.info("DefaultMenuAction", "open pk::roomid:$roomId")
        if (open) {
            // The request runs on the io scheduler and its result is logged on the main thread.
            // The subscription is not stored, so nothing cancels it.
            HttpManager.getInstance()
                .create(BASE_URL_TEST, PkApi::class.java)
                .openPk(OpenPkReq(roomId, if (open) 1 else 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state: PkState ->
                    logPkState(state)
                }, { e: Throwable ->
                    Logger.info("DefaultMenuAction", "open pk failed::$e")
                })
        } else {
            ServiceLocator.get(PkService::class.java).queryDonePk()
        }

    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        reqOpenPk()
        // Reports success right after starting the request, without waiting for the response or
        // error.
        callback.onClickFinished(true)
    }
}
