package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.widget.DalroVanViewV2

/** The holder of one seat of the speaker and mic-queue lists: the seat view is its item view. */
class MicViewHolder(private val seatDecorator: DalroVanViewV2) : BaseViewHolder(seatDecorator) {
    fun getSeatDecorator(): DalroVanViewV2 = seatDecorator
}
