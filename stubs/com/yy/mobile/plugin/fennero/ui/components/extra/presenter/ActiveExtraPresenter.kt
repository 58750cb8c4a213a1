// Stand-in for the host's activity-pendant presenter of a room's extra area: it shows the room's
// activity pendants in the container for the view's lifetime. The host's activity service is not
// here, so the room has no pendants and the container stays empty.
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore

class ActiveExtraPresenter(
    val lifecycleOwner: LifecycleOwner,
    val viewModelStore: ViewModelStore,
    val container: ViewGroup?,
    val fragmentManager: FragmentManager,
    val activity: Activity?,
)
