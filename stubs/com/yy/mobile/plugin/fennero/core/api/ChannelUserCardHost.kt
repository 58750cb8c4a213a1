// Stand-in for the host's user card: what holds a card's container (the card dialog, or a page that
// embeds a card view).
package com.yy.mobile.plugin.fennero.core.api

interface ChannelUserCardHost
