// Stand-in for the host's base-room event (a misfit name), which a room component may handle
// (BaseRoomComponent.onBaseRoomEvent); this host posts none.
package roomevent

class FastInputConfigService
