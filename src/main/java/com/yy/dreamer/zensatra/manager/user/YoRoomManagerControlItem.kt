/*
 * Adds an entry to a user card that grants or removes room manager status. buildItem asks
 * ZensaTraManagerCore whether roomId is a manager and fixes both the title and the action from
 * that answer. Removal first shows an OK/Cancel confirmation naming the user by nickName and yyId,
 * while granting sends at once. Both paths call the HTTP ZensaTraService on the IO dispatcher in
 * the activity's lifecycle scope. They pass the room id from RoomInfoApi and this item's roomId,
 * wait for the first response, and only log the result or the exception; the user sees no toast.
 */
package com.yy.dreamer.zensatra.manager.user

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.entity.OpZensaTraInfo
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import dialog.listener.DialogListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import roominfo.RoomInfoApi
import zensatra.api.ZensaTraService

/**
 * 用户卡设置或取消房管
 */
internal class YoRoomManagerControlItem(
    val roomId: Long,
    val activity: FragmentActivity,
    private val nickName: String,
    private val yyId: String,
) : ZensaTraBaseItem() {

    companion object

    /**
     * Created once per item, against the host given by HomeHostProvider.
     */
    private val service = HttpManager.getInstance().create<ZensaTraService>(
        HomeHostProvider.HomeHostHolder.getInstance().getHost(),
        ZensaTraService::class.java
    )

    /**
     * The manager state is read when the item is built. A role change after that is not reflected
     * until the item is built again.
     */
    override fun buildItem() = ZensaTraManagerCore.isManager(roomId).let { isManager ->
            val title = loadString(
                if (isManager) R.string.skill_seat_delete_manager_role
                else R.string.skill_seat_up_to_manager_role
            )
            DialogItem(title) {
                handleManagerRoleClick(isManager, title)
            }
        }

    private fun handleManagerRoleClick(isManager: Boolean, title: String) {
        // Falls back to 0 when RoomInfoApi or its room id is missing. This local roomId shadows
        // the property, which is why the requests below name the property through
        // this@YoRoomManagerControlItem.
        val roomId = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.getRoomId() ?: 0
        Logger.info(
            "YoRoomManagerControlItem",
            "roomId = " + roomId + ", uid: " + this.roomId
        )
        if (isManager) {
            val manager = DialogManager(activity)
            val message = activity.resources.getString(
                R.string.skill_seat_is_delete_xxx_manager_role,
                nickName,
                yyId
            )
            manager.showOkCancelDialog(message, true, object : DialogListener {
                override fun onOk() {
                    Logger.info("YoRoomManagerControlItem", "onOk to delete manager")
                    // blockingFirst blocks the calling thread, which is why the request runs on
                    // Dispatchers.IO rather than the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            // Any exception from the request or the stream is caught here and only
                            // logged.
                            val result = service.deleteRoomManagerMember(OpZensaTraInfo(roomId, this@YoRoomManagerControlItem.roomId)).blockingFirst()
                            Logger.info("YoRoomManagerControlItem", "$title result: $result")
                        } catch (e: Exception) {
                            Logger.info("YoRoomManagerControlItem", "$title failed: $e")
                        }
                    }
                }

                // Cancel sends nothing and leaves the role unchanged.
                override fun onCancel() {
                }
            })
        } else {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val result = service.addRoomManagerMember(OpZensaTraInfo(roomId, this@YoRoomManagerControlItem.roomId)).blockingFirst()
                    Logger.info("YoRoomManagerControlItem", "$title result: $result")
                } catch (e: Exception) {
                    Logger.info("YoRoomManagerControlItem", "$title failed: $e")
                }
            }
        }
    }
}
