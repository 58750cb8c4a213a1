// Stand-in for the host's room-function API: opens the host's open-game page (the host's page is not
// part of the plug-in: it only counts the times it was asked).
package com.yy.mobile.plugin.fennero.core

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentManager

class FunApi {
    @Volatile
    var openGameShown = 0
        private set

    fun showChannelOpenGameComponent(activity: Activity, fragmentManager: FragmentManager, args: Bundle?) {
        openGameShown++
    }
}
