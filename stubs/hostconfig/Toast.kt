// Stand-in for the host's repository host config (a misfit name): a repository's API host per server
// environment (develop, pre-release, product), picked by the environment the app talks to.
package hostconfig

import com.yy.core.consts.Env
import host.HostProvider

abstract class Toast : HostProvider {
    abstract fun getDevelopHost(): String

    abstract fun getPreHost(): String

    abstract fun getProductHost(): String

    override fun getHost(): String = when (Env.getInstance().getUriSetting()) {
        Env.UriSetting.Dev -> getDevelopHost()
        Env.UriSetting.Test -> getPreHost()
        Env.UriSetting.Product -> getProductHost()
    }
}
