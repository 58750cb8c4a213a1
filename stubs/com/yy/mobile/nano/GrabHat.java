// Stand-in for the host's grab-hat protocol beans: the grab-hat game of a room (the hats users won)
// and one hat.
package com.yy.mobile.nano;

public final class GrabHat {
    private GrabHat() {
    }

    public static class HatInfo {
        public String hatText = "";
    }

    public static class UserHat {
        public long uid;
        public HatInfo hatInfo;
    }

    public static class GrabHatGameInfo {
        public UserHat[] hats = new UserHat[0];

        public UserHat[] getHats() {
            return hats;
        }
    }
}
