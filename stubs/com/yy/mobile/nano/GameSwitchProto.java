// Stand-in for the host's game-switch protocol messages: one play entry (name, page, type).
package com.yy.mobile.nano;

public final class GameSwitchProto {
    public static final class EntryInfo {
        public String entryUrl = "";
        public String entryName = "";
        public boolean enabled;
        public int entryType;
    }
}
