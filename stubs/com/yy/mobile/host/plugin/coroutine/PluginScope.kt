// Stand-in for the host's plug-in coroutine helpers: one main-thread scope for the plug-in, made
// anew after it is cancelled.
package com.yy.mobile.host.plugin.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

private var scope: CoroutineScope? = null

@Synchronized
fun pluginScope(): CoroutineScope =
    scope?.takeIf { it.isActive } ?: CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it }

@Synchronized
fun cancelPluginScope(reason: String) {
    scope?.cancel(reason)
    scope = null
}

@Synchronized
fun isPluginScopeActive(): Boolean = scope?.isActive == true
