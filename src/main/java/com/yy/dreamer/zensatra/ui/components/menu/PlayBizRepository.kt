/*
 * Provides the presenter's network calls by giving ProfileService the PlayBizApi class and a host
 * config, then casting its api to PlayBizApi for each query. Both queries return Singles without
 * subscribing.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import com.yy.core.auth.IAuthCore
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.repository.ProfileService
import io.reactivex.Single
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.zensatra.ui.components.menu.PlayEntranceBean as PlayBiz
import locator.ServiceLocator
import hostconfig.Toast

class PlayBizRepository : ProfileService() {

    class PlayBizHostConfig internal constructor() : Toast() {
        override fun getDevelopHost(): String {
            return "https://" + ApiConfig.getInstance().appTest()
        }

        override fun getPreHost(): String {
            return "https://" + ApiConfig.getInstance().appProduct()
        }

        override fun getProductHost(): String {
            return "https://" + ApiConfig.getInstance().appProduct()
        }
    }

    override fun getApiClass(): Class<*> {
        return PlayBizApi::class.java
    }

    override fun createHostConfig(): Toast {
        return PlayBizHostConfig()
    }

    fun queryCanPlay(playType: String, roomSubSid: Long): Single<BaseEntity> {
        return (api as PlayBizApi).canPlay(playType, roomSubSid)
    }

    /**
     * The auth ticket is read from IAuthCore on each call, so every query carries the ticket
     * current at that moment.
     */
    fun queryPlayBiz2(familyId: String?, roomId: String?): Single<List<PlayBiz>> {
        return (api as PlayBizApi).queryPlayBiz(
            familyId,
            roomId,
            ServiceLocator.get(IAuthCore::class.java).ticket
        )
    }
}
