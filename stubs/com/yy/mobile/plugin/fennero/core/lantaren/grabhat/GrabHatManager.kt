// Stand-in for the host's grab-hat game manager: whether the room's grab-hat game is open, its last
// game info, the animation a seat plays when its hat changes, and a query of it. The host's game is not part of the plug-in: it stays closed until
// the host sets a game.
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import com.yy.mobile.nano.GrabHat.GrabHatGameInfo
import io.reactivex.Observable

class GrabHatManager {
    @Volatile
    var hatGameInfo: GrabHatGameInfo? = null

    fun isOpenGrabHatGame(): Boolean = hatGameInfo != null

    /** The hat transition's SVGA url (the game's; none until the host sets a game). */
    @Volatile
    var hatTransitionSvga: String? = null

    fun queryGrabHatGameInfo(): Observable<GrabHatGameInfo> =
        Observable.defer { hatGameInfo?.let { Observable.just(it) } ?: Observable.empty() }
}
