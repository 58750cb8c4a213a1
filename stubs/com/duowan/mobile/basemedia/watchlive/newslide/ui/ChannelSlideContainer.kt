// Stand-in for the host's room slide list: the RecyclerView the rooms slide in.
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class ChannelSlideContainer(context: Context) : RecyclerView(context)
