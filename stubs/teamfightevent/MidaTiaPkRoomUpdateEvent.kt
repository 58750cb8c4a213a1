// Stand-in for the host's PK module event: the team-fight PK's scores and guests changed (read them
// from PkStateManager).
package teamfightevent

class MidaTiaPkRoomUpdateEvent
