// Stand-in for the host's activity bar event: the activity bar beside the chat was shown or hidden.
package com.yy.mobile.ui.activitybar

class ActViewVisibleEvent(val isVisible: Boolean)
