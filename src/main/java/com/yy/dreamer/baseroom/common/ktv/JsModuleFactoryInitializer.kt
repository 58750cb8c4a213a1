package com.yy.dreamer.baseroom.common.ktv

import app.ktv.javascript.GetLantaRenSeatUserListMethod
import app.ktv.javascript.GetSeatAndOpenStationMethod
import app.ktv.javascript.GetSeatAndOrderMethod
import app.ktv.javascript.KtvWebMethodAdapter
import app.ktv.javascript.LantaRenSeatUserListMethodAdapter
import app.ktv.javascript.ListenerLantaRenSeatUserListChangeMethod
import app.ktv.javascript.ZensaTraSeatChangedEvent
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.zensatra.core.ZensaTraSeatListener
import com.yy.mobile.util.log.Logger
import com.zalnelor.ktvui.base.Ktv
import com.zalnelor.ktvweb.KtvWebJsFactory
import com.zalnelor.ktvweb.KtvWebMethod
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The factory of the app's JS methods that DreamerKtvLibBizApiImpl hands to the KTV library, and
 * the KTV side's seat listener (Darts): made when the library first asks for it, it adds the seat
 * service's KTV web methods, registers the others with the host's JS bridge and starts pushing
 * seat-list changes to the pages.
 */
internal object JsModuleFactoryInitializer : KtvWebJsFactory, ZensaTraSeatListener {

    private val methods = CopyOnWriteArrayList<KtvWebMethod>()

    init {
        addKtvGetSeatAndOrderMethod(GetSeatAndOrderMethod())
        addGetLantaRenSeatUserListMethod(GetLantaRenSeatUserListMethod())
        val listChange = ListenerLantaRenSeatUserListChangeMethod()
        listOf(GetSeatAndOpenStationMethod(), listChange).forEach { method ->
            JavaScriptBridgeMgr.register(method.moduleName, method.methodName) { _, param, callback ->
                method.invoke(param, callback?.let { IApiModule.ApiCallback(it::invokeCallback) })
            }
        }
        listChange.startListening()
        ZensaTraSeatChangedEvent().startListening()
    }

    override fun getJsMethods(): List<KtvWebMethod> = methods

    /** The KTV pages are the host's pages, which ZensaTraSeatChangedEvent tells itself. */
    override fun notifyKtvSeatChangeEvent(method: String, data: ResultData) {
        Logger.info("JsModuleFactoryInitializer", "notifyKtvSeatChangeEvent $method")
    }

    override fun getMyFirstSongIndex(): Int = Ktv.myFirstSongIndex()

    override fun addKtvGetSeatAndOrderMethod(method: GetSeatAndOrderMethod) {
        methods.add(KtvWebMethodAdapter(method))
    }

    override fun addGetLantaRenSeatUserListMethod(method: GetLantaRenSeatUserListMethod) {
        methods.add(LantaRenSeatUserListMethodAdapter(method))
    }
}
