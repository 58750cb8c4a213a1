// Stand-in for the host's room-feature service: which room features (background music, share,
// collect, manager tools, the chat-bubble switch, super nobles) the host supports in the current room.
package bgm;

public interface BgmService {
    boolean isSupportBgm();

    boolean isSupportVallaRexSwitch();

    boolean isEnableShare();

    boolean isElvoDexNeedMoreBottomAction();

    boolean isSupportCollectRoom();

    boolean isSupportManagerToolSwitch();

    boolean isSupportSuperNoble();
    /** The width of the host's noble-VIP seat beside the online queue (0: none). */
    int getNobleVipSeatWidth();
}
