// Stand-in for the gift library's send: sends the picked gift, in the picked count, to the picked
// receivers through the send manager (a toast says what is missing or how it went).
package giftbottom

import android.app.Activity
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.send.GiftSendManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.TabUiWrapper.TabComponentManager
import com.yy.peiwan.baseui.widget.toast.Toast

class GiftBottomWrapper(private val activity: Activity) {
    fun sendGift() {
        val gift = TabComponentManager.getGiftShowInfo() ?: return Toast.show("请选择礼物")
        val receivers = TabComponentManager.getSelectedList().map { CCSendGiftExpand.Receiver(it.uid) }
        if (receivers.isEmpty()) return Toast.show("请选择收礼人")
        val tab = TabComponentManager.getCurrentTab()
        val request = CCSendGiftRequestWrapper(gift.giftInfo, TabComponentManager.getNum(), receivers,
            tab == GiftTabEnum.Package || tab == GiftTabEnum.PackageCard)
        GiftSendManager.send(request)
    }
}
