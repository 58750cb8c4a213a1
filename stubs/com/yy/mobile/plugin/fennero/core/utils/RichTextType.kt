// Stand-in for the host's rich-text kinds: where a rich text is shown.
package com.yy.mobile.plugin.fennero.core.utils

enum class RichTextType { BroadcastChat }
