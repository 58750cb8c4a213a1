// Stand-in for the host's room-detail bean (the fields the plug-in reads).
package roominfo;

public class RoomDetailInfo {
    public long roomId;
    public boolean hasPwd;
    public String title;
    public long topSid;
    public long subSid;
    public String familyId;
    /** How many are in the room (0 = not given). */
    public int online;
    /** 0 = the details were found. */
    public int result;
    /** The room's owner. */
    public Owner ow;

    public static class Owner {
        public long uid;
        public String nick;
        public String avatar;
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
