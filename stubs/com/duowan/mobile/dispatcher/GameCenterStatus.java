// Stand-in for the host's game centre: which game vendor serves the room's games (1 = the host's
// mini-game engine, 2 = the game centre's seats), and whether the room's game card is open.
package com.duowan.mobile.dispatcher;

public class GameCenterStatus {
    private final int status;

    private final boolean gameCardOpen;

    public GameCenterStatus(int status) {
        this(status, false);
    }

    public GameCenterStatus(int status, boolean gameCardOpen) {
        this.status = status;
        this.gameCardOpen = gameCardOpen;
    }

    public boolean isGameCardOpen() {
        return gameCardOpen;
    }

    public int getStatus() {
        return status;
    }
}
