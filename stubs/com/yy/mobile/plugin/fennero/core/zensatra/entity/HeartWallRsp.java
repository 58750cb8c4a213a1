// Stand-in for the host's heart-wall reply (and broadcast).
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import com.yy.core.room.protocol.BaseEntity;

public class HeartWallRsp extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String title;
        public long score7;
        public String rankUrl;

        public String getTitle() {
            return title;
        }

        public long getScore7() {
            return score7;
        }

        public String getRankUrl() {
            return rankUrl;
        }
    }

    @Override
    public String toString() {
        return "HeartWallRsp(result=" + result + ", title=" + (data == null ? null : data.title)
                + ", score7=" + (data == null ? null : data.score7) + ")";
    }
}
