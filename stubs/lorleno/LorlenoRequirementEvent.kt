// Stand-in for the host's UGC room event: show the 5-seat team room's entry requirements beside an
// entry (forceShow: also when they were shown before).
package lorleno

class LorlenoRequirementEvent(val rect: ViewRect, val forceShow: Boolean)

/** Where an entry is on screen. */
class ViewRect(val x: Int, val y: Int, val width: Int, val height: Int)
