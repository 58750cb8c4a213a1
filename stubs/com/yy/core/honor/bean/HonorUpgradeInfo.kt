// Stand-in for the host's honor protocol bean: whose honor went up, and the page to show them.
package com.yy.core.honor.bean

class HonorUpgradeInfo(val uid: Long = 0L, val mobilePage: String? = null)
