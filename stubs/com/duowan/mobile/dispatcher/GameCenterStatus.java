// Stand-in for the host's game centre: which game vendor serves the room's games (1 = the host's
// mini-game engine, 2 = the game centre's seats).
package com.duowan.mobile.dispatcher;

public class GameCenterStatus {
    private final int status;

    public GameCenterStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
