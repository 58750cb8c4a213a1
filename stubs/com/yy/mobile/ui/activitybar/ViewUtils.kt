// Stand-in for the host's public-chat event (a misfit name): the chat's layout changed.
package com.yy.mobile.ui.activitybar

class ViewUtils
