// Stand-in for the host's room-detail bean (the fields the plug-in reads). Also imported as
// com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo.
package roominfo;

public class RoomDetailInfo {
    public long roomId;
    public boolean hasPwd;
    public String title;
    public long topSid;
    public long subSid;
    public String familyId;
    /** The room's background, as its settings give it. */
    public RoomBg roomBg;
    /** How many are in the room (0 = not given). */
    public int online;
    /** 0 = the details were found. */
    public int result;
    /** The room's owner. */
    public Owner ow;
    public RoomTag roomTag;
    /** The room's game, if it has one. */
    public GameProps gameProps;

    /** A room's game: its id and name, app status and kind (1 each for a queued game), its Android package and whether the room shows "enter game". */
    public static class GameProps {
        public long id;
        public String name;
        public int appStatus;
        public int type;
        public String androidPackage;
        public boolean showEnterGame;
    }

    public static class Owner {
        public long uid;
        public String nick;
        public String avatar;
    }

    /** The room's background: the compere seat's background, and its animated one. */
    public static class RoomBg {
        public String zeroseatUrl;
        public String bgZeroseatActiveUrl;
    }

    /** The room's tag: its group (the room kind's value) and the tag in it. */
    public static class RoomTag {
        public int roomTagGroupValue;
        public int roomTagId;
    }

    public String getRoomTitle() {
        return title;
    }

    public String getFamilyId() {
        return familyId;
    }

    public RoomDetailInfo() {
    }

    public RoomDetailInfo(long roomId, boolean hasPwd, String title) {
        this.roomId = roomId;
        this.hasPwd = hasPwd;
        this.title = title;
    }
}
