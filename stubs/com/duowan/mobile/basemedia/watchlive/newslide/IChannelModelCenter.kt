// Stand-in for the host's room slide: the channel of the room the slide shows.
package com.duowan.mobile.basemedia.watchlive.newslide

interface IChannelModelCenter {
    fun loadSlideData(): SlideData

    class SlideData(val sid: String?, val ssid: String?)
}
