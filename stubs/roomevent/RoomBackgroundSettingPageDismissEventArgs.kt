// Stand-in for the host's room event: the room-background settings page closed.
package roomevent

class RoomBackgroundSettingPageDismissEventArgs
