// Stand-in for the host's boss-seat service: asks the room server to turn the room's boss seat on (1)
// or off (0); on its answer the room's switch config follows and BossSeatEvent is told.
package bossseat

import com.google.gson.JsonParser
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPlugin
import com.yy.mobile.roomserver.RoomServer
import com.yy.peiwan.baseui.widget.toast.Toast
import locator.ServiceLocator
import roomevent.BossSeatEvent
import roomkeys.ZensaTraKeys

class BossSeatService {
    fun reqBossSeatSwitch(op: Int) {
        val reply = SmartFlyper.getInstance().requestJson(1, 6188, RoomServer.BOSS_SEAT_SWITCH, mapOf("op" to op)) ?: return
        val json = JsonParser.parseString(reply).asJsonObject
        if (json.get("result")?.asInt != 0) return Toast.show(json.get("msg")?.asString ?: "")
        ServiceLocator.get(SwitchPlugin::class.java)?.setSwitchConfig(ZensaTraKeys.SwitchKeys.getBossSeatKey(), op == 1)
        EventBus.getDefault().post(BossSeatEvent())
    }
}
