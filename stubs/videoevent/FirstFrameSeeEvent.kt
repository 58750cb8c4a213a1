// Stand-in for the host's media event: the first frame of the video of [uid] was shown (on the "FlowRxBus" plug-in bus).
package videoevent

class FirstFrameSeeEvent(val uid: Long)
