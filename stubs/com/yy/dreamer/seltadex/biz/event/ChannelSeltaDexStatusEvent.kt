// Stand-in for the host's seat-emoji module: asks the seat-emoji panel to refresh its state.
package com.yy.dreamer.seltadex.biz.event

class ChannelSeltaDexStatusEvent
