// Stand-in for the host's seat-list bean: the room's seats (users[0] = compere; null = empty),
// locks (1 = locked, by position), boss seats, mode and count, and the seats' custom names (by
// 1-based seat).
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import java.util.List;
import java.util.Map;

public class SeatWrapper {
    public Setting setting;
    public int seatValueType;
    public List<Integer> seatLocks;
    public List<Integer> bossSeats;
    public List<SeatUser> users;
    public Map<Integer, String> seatNames;

    public Setting getSetting() {
        return setting;
    }

    public int getSeatValueType() {
        return seatValueType;
    }

    public List<Integer> getSeatLocks() {
        return seatLocks;
    }

    public List<Integer> getBossSeats() {
        return bossSeats;
    }

    public List<SeatUser> getUsers() {
        return users;
    }

    public Map<Integer, String> getSeatNames() {
        return seatNames;
    }

    public static class Setting {
        public int seatMode;
        public int seatNum;

        public int getSeatMode() {
            return seatMode;
        }

        public int getSeatNum() {
            return seatNum;
        }
    }
}
