package perf

import android.os.SystemClock
import android.os.Trace
import com.yy.mobile.util.log.Logger

/**
 * Named trace sections: each shows in the system trace and logs how long it took.
 */
object PerfTrace {
    private const val TAG = "PerfTrace"
    private val starts = HashMap<String, Long>()

    @JvmStatic
    @Synchronized
    fun beginSection(name: String) {
        starts[name] = SystemClock.elapsedRealtime()
        Trace.beginSection(name)
    }

    @JvmStatic
    @Synchronized
    fun endSection(name: String) {
        Trace.endSection()
        val start = starts.remove(name) ?: return
        Logger.info(TAG, "$name took ${SystemClock.elapsedRealtime() - start}ms")
    }
}
