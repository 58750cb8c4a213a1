// Stand-in for the host's room-ranking reply: the room's contribution and hour rank.
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import com.yy.core.room.protocol.BaseEntity;

public class RoomRankingInfo extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public long contribution;
        public long rank;

        public long getContribution() {
            return contribution;
        }

        public long getRank() {
            return rank;
        }
    }
}
