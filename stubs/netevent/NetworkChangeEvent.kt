// Stand-in for the host's network event: the device's network changed (its state now).
package netevent

import com.yy.core.network.NetWork

class NetworkChangeEvent(val networkState: NetWork)
