package app.model.resource

/**
 * The room's contribution and hour rank, for the top bar's flow button.
 */
data class FlowButtonEvent(val contribution: Long, val rank: Long)
