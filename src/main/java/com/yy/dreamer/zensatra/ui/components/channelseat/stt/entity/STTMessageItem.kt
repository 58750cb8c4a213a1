package com.yy.dreamer.zensatra.ui.components.channelseat.stt.entity

/**
 * STT 消息: one speech-to-text caption, its speaker and the text recognised so far (completed once
 * the speaker's sentence ends).
 */
data class STTMessageItem(
    val messageId: String,
    val uid: Long,
    val nick: String?,
    val displayText: String?,
    val isCompleted: Boolean,
)
