/*
 * Sends switch-state statistic events through the IHiidoStatisticCore service, which is fetched
 * from DartsApi on each call. Both methods send the same payload and differ only in the first
 * event argument.
 */
package app.stats

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.hiidostatis.defs.obj.Property
import se.IHiidoStatisticCore

/**
 * helper class for switch statistic report
 */
public object SwitchStatistics {
    private fun getStatisticCore(): IHiidoStatisticCore {
        return DartsApi.getDartsNullable(IHiidoStatisticCore::class.java)
    }

    /**
     * report on switch change.
     */
    public fun reportSwitchOn(isOn: Boolean) {
        val property = Property().apply {
            putString("swth_ste", if (isOn) "1" else "0")
        }
        getStatisticCore().sendEventStatistic("60139674", "n2212", property)
    }

    /**
     * isOn still sets the value here, so reportSwitchOff(true) sends "1" under the same key.
     */
    public fun reportSwitchOff(isOn: Boolean) {
        val property = Property().apply {
            putString("swth_ste", if (isOn) "1" else "0")
        }
        getStatisticCore().sendEventStatistic("60139675", "n2212", property)
    }
}
