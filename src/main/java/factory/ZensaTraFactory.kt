package factory

import app.smart.ZensaTraApiRegistry
import com.yy.core.yyp.smart.SmartApi
import com.yy.core.yyp.smart.SmartApiFactory

/**
 * The plug-in's Smart factory (registered with SmartFlyper at start): its registry holds
 * IZensaTraService's implementation.
 */
class ZensaTraFactory : SmartApiFactory {

    private val registry by lazy { ZensaTraApiRegistry() }

    override fun getSmartApi(): SmartApi = registry
}
