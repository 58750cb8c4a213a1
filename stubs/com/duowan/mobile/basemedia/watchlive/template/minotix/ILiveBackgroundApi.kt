// Stand-in for the host's live-background API: the room's background component (its view is drawn under the video).
package com.duowan.mobile.basemedia.watchlive.template.minotix

import androidx.fragment.app.Fragment

interface ILiveBackgroundApi {
    fun getBgView(): Fragment?
}
