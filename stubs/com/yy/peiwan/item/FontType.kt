// Stand-in for the host's font kinds: the weights a text is set in.
package com.yy.peiwan.item

enum class FontType { Regular, Bold }
