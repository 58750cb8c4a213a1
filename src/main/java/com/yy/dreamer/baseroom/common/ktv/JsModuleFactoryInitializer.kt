package com.yy.dreamer.baseroom.common.ktv

import com.zalnelor.ktvweb.KtvWebJsFactory

/**
 * The factory of the app's JS modules that DreamerKtvLibBizApiImpl hands to the KTV web view.
 */
object JsModuleFactoryInitializer : KtvWebJsFactory
