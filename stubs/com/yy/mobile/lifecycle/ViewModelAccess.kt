// Stand-in for the host's lifecycle helpers: the view models of an owner (an AndroidViewModel gets
// the app).
package com.yy.mobile.lifecycle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.yy.common.util.AppContextHolder

object ViewModelAccess {
    @JvmStatic
    fun of(owner: ViewModelStoreOwner): ViewModelProvider = ViewModelProvider(
        owner,
        ViewModelProvider.AndroidViewModelFactory.getInstance(AppContextHolder.getInstance().appContext as android.app.Application)
    )
}
