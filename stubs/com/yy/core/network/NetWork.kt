// Stand-in for the host's network states.
package com.yy.core.network

enum class NetWork { Unavailable, Wifi, Mobile }
