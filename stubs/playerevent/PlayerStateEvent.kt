// Stand-in for the host's game-centre event: the room's game vendor (its status) changed.
package playerevent

import com.duowan.mobile.dispatcher.GameCenterStatus

class PlayerStateEvent(val gameCenterStatus: GameCenterStatus?)
