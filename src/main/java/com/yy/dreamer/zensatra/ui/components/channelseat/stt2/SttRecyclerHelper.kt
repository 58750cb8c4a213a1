package com.yy.dreamer.zensatra.ui.components.channelseat.stt2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets the captions' list up: its rows (STTMessageAdapter, compared by STTMessageDiffCallback) one
 * under another; release lets the rows go. The captions' source is not in the tree.
 */
class SttRecyclerHelper(private val context: Context, private val recyclerView: RecyclerView) {
    fun start() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = STTMessageAdapter().apply { setDiffCallback(STTMessageDiffCallback()) }
    }

    fun release() {
        recyclerView.adapter = null
    }
}
