/*
 * Keeps a map from interface canonical names to service instances, filled by initApi when the
 * object is built. getApi looks an entry up by a class's canonical name, and removeApi deletes it
 * and reports whether it was present.
 */
package app.smart

import com.yy.core.yyp.smart.SmartApi
import channelplay.ChannelPlayConfigServiceImpl

import java.util.LinkedHashMap

/**
 * channel play api registry.
 */
public class ChannelPlayApiRegistry : SmartApi {
    private val apis = LinkedHashMap<String, Any>()

    init {
        initApi()
    }


    override fun removeApi(cls: Class<out Any?>): Boolean {
        val canonicalName = cls.canonicalName
        return if(apis.containsKey(canonicalName)) {
            apis.remove(canonicalName)
            true
        } else {
            false
        }
    }

    override fun getApi(cls: Class<out Any?>): Any? {
        // The !! throws if cls has no canonical name, as with anonymous or local classes.
        return apis[cls.canonicalName!!]
    }

    override fun initApi() {
        apis["com.yy.dreamer.common.channelplaycenter.IChannelPlayConfigService"] = ChannelPlayConfigServiceImpl()
    }

}
