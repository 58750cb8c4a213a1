// Stand-in for the host's room-tag tree: the channels (tags) of the room that the user can switch to.
package roominfo;

import java.util.List;

public class RoomTagTreeInfo {
    public List<Object> data;

    public RoomTagTreeInfo(List<Object> data) {
        this.data = data;
    }

    public List<Object> getData() {
        return data;
    }
}
