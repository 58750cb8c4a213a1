/*
 * Supplies an integer array of kick-out values. It prefers the array injected by the config-center
 * binding, then the copy stored in MMKV, and last the default [5, 20]. mark() stores the injected
 * array in the bracketed text form that getKickOutConfig parses back, so a later read with no
 * injected value still sees it.
 */
package com.yy.dreamer.zensatra.manager.config

import android.annotation.SuppressLint
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.util.log.Logger

@BssConfig(bssCode = "dreamer", name = "roomKickOutConf")
class RoomKickOutConfig {

    @BssValue(
        key = "kickOutTimes",
        property = "room_kick_out_config"
    )
    /**
     * Filled through the BssValue binding on kickOutTimes; while it is non-null, getKickOutConfig
     * returns it without touching storage.
     */
    var intArrayData: IntArray? = null

    @SuppressLint("AvoidUsageApiCheck")
    fun getKickOutConfig(): IntArray {
        intArrayData?.let {
            return it
        }

        var s: IntArray? = null
        try {
            // The "[5,20]" fallback applies only when the key is absent, and it parses to [5, 20].
            val local: String? = CommonKVStore.getInstance().mmkv.getString(KEY, "[5,20]")
            if (local != null) {
                // Strips the first and last characters, so "[5, 20]" (as mark() saves it) becomes
                // "5, 20" and then [5, 20]. Any piece that is not an integer throws, and the catch
                // returns the default.
                val substring = local.substring(1, local.length - 1)
                s = substring.split(",").map { it.trim().toInt() }.toIntArray()
            }

            Logger.info(TAG, "getKickOutConfig ${s?.contentToString()}")
            // A stored "[]" trims to an empty string, whose single empty piece fails toInt and
            // ends in the catch below.
            return s ?: intArrayOf(5, 20)
        } catch (e: Exception) {
            Logger.error(TAG, "getKickOutConfig error use default [5,20]")
            return intArrayOf(5, 20)
        }
    }

    fun mark() {
        // contentToString writes text like "[5, 20]", which is the bracketed form getKickOutConfig
        // strips and splits.
        CommonKVStore.getInstance().mmkv.putString(KEY, intArrayData?.contentToString())
    }

    override fun toString(): String {
        return "RoomKickOutConfig(data=${intArrayData?.contentToString()})"
    }

    companion object {
        const val TAG = "RoomKickOutConfig"
        const val KEY = "room_kick_out_config_times"
    }
}
