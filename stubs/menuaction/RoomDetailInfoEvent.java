// Stand-in for the host's popup menu (a misfit name): told when a popup row's click has been
// handled (close: whether the popup closes).
package menuaction;

public interface RoomDetailInfoEvent {
    void onClickFinished(boolean close);
}
