// Stand-in for the host's room slide (swipe to the next room): told as a room slides in and out.
// onLivePreSelect comes first, with the next room's model, before the room screen switches.
package com.duowan.mobile.basemedia.api.template

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel

interface LiveSlideListener {
    fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, nextAvailable: Boolean)

    fun onLiveDetach(container: ViewGroup)

    fun onLivePreSelect(model: LiveSlideModel)

    fun onLiveSelect(container: ViewGroup, model: LiveSlideModel)

    fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel)

    fun onLiveDeselect(container: ViewGroup)
}
