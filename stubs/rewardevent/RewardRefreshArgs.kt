// Stand-in for the gift library's event: the gift panel's receiver list should be redrawn.
package rewardevent

class RewardRefreshArgs
