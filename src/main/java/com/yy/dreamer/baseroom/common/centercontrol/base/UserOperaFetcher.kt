package com.yy.dreamer.baseroom.common.centercontrol.base

import android.view.View
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

/**
 * Gives the control centre its action views for one room kind: the seat-control class that
 * [CenterControlRegistry] holds for the kind.
 */
abstract class UserOperaFetcher {

    protected var delegate: OperaViewDelegate? = null
        private set

    fun init(delegate: OperaViewDelegate) {
        this.delegate = delegate
    }

    fun isAvailable(): Boolean = delegate != null

    /** The action views, each joined to the control centre. */
    abstract suspend fun fetchOperaViews(): List<View>

    open fun release() {
        delegate = null
    }

    companion object {
        /** The fetcher registered for [type]; null when none is. */
        fun fetchUserOpera(type: ZWRoomTagGroupType): UserOperaFetcher? =
            CenterControlRegistry.seatControlOf(type)?.getDeclaredConstructor()?.newInstance() as? UserOperaFetcher
    }
}
