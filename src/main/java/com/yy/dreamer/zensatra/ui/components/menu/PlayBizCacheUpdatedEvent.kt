package com.yy.dreamer.zensatra.ui.components.menu

/**
 * Posted when the play entries (PlayBizProvider's cache) were fetched again.
 */
class PlayBizCacheUpdatedEvent
