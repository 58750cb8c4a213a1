package factory

import com.yy.core.yyp.smart.SmartApi
import com.yy.core.yyp.smart.SmartApiFactory

// TEMPORARY until the seat-service branch is merged.
class ZensaTraFactory : SmartApiFactory {
    override fun getSmartApi(): SmartApi = app.smart.ChannelPlayApiRegistry()
}
