// Stand-in for the host's room event (a misfit name): open the gift panel for a user, at a tab (a
// tab's name), on a gift.
package channelevent

class OpenMicCore(val uid: Long, val tab: String?, val giftId: Long)
