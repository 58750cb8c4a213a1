// Stand-in for the host's rich-text library: the styles a rich text is rendered in.
package com.yy.mobile.richtext.wrap

enum class DreamerRichTextStyle { PC_BASIC_CHANNEL_CHAT }
