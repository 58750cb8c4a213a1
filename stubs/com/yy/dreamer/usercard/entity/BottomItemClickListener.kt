// Stand-in for the host's user card: a bottom button's click.
package com.yy.dreamer.usercard.entity

fun interface BottomItemClickListener {
    fun onClick()
}
