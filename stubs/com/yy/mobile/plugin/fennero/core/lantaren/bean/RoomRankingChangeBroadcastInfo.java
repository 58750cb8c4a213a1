// Stand-in for the host's room-ranking change broadcast.
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

public class RoomRankingChangeBroadcastInfo {
    public long contribution;
    public long rank;

    public long getContribution() {
        return contribution;
    }

    public long getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return "RoomRankingChangeBroadcastInfo(contribution=" + contribution + ", rank=" + rank + ")";
    }
}
