package com.yy.dreamer.obbevia.seat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUser

/** A group-chat list row is the same user by uid; it changes when any of its fields does. */
class GroupUserDiffCallback : DiffUtil.ItemCallback<UgcGroupUser>() {
    override fun areItemsTheSame(oldItem: UgcGroupUser, newItem: UgcGroupUser) = oldItem.uid == newItem.uid

    override fun areContentsTheSame(oldItem: UgcGroupUser, newItem: UgcGroupUser) = oldItem == newItem
}
