package com.yy.dreamer.zensatra.core

/**
 * Posted when the seat-effect config ends (expired, closed or counted down), so the seats clear
 * their effects.
 */
class EmptyZensaTraHolder
