// Stand-in for the host's room identity: how the user came into the room (usedChannel).
package com.yy.mobile.plugin.fennero.core.config

interface IRoomBizIdentityFactory {
    fun getIdentity(): Identity

    class Identity(val bizState: BizState)

    class BizState(val usedChannel: Int)
}
