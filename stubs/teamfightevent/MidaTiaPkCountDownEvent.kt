// Stand-in for the host's PK module event: the seconds left in the running team-fight PK.
package teamfightevent

class MidaTiaPkCountDownEvent(val countDown: Int)
