// Stand-in for the host's font types.
package com.yy.peiwan.item

enum class FontType { Regular, Bold }
