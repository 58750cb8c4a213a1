import android.content.Intent
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.mobile.host.HostPluginManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The start, in the host's place: the host's plug-in manager loads the plug-in and drives its entry
 * point. Settings (-D on the command line): action = the intent action for mainEntry (none when
 * empty).
 */
@RunWith(RobolectricTestRunner::class)
class HostStart {

    private fun say(line: String) = println(">> $line")

    @Test
    fun start() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        say("host: before initialize")
        manager.report().forEach { say("  $it") }

        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        say("host: after initialize")
        manager.report().forEach { say("  $it") }

        val action = System.getProperty("action", "")
        val intent = if (action.isEmpty()) Intent() else Intent(action)
        say("host: mainEntry(intent action=${intent.action})")
        manager.mainEntry(PluginEntryPoint, intent)

        manager.terminate(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        say("host: after terminate")
        manager.report().forEach { say("  $it") }
    }
}
