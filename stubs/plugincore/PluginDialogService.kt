// Stand-in for the host's page service (a misfit name): opens the host's PC video-greet page.
package plugincore

import androidx.fragment.app.FragmentManager

interface PluginDialogService {
    fun showPcVideoGreet(fragmentManager: FragmentManager)
}
