package com.yy.dreamer.zensatra.core

/**
 * Posted when a new seat-effect config starts showing, so the seats redraw their effects.
 */
class EmptyZensaTraMarker
