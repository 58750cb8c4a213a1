package com.yy.dreamer.baseroom.common.channelchat

/**
 * The rich-text features that the chat input's text is rendered with (none here: the text is
 * rendered as typed).
 */
class FeatureList : ArrayList<Any>()
