// Stand-in for the host's room event: the room's official notice arrived or changed.
package officialnotice

class OfficialInfoNoticeEvent(val notice: String)
