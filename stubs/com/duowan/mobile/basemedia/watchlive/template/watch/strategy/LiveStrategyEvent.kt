// Stand-in for the host's watch-live event: the room's live strategy (how its streams play) changed.
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

class LiveStrategyEvent
