// Stand-in for the host's wait-list reply (and broadcast): the users waiting for a seat, in order.
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

public class WaitListEntity extends BaseEntity {
    public List<User> data;

    public List<User> getData() {
        return data;
    }

    public static class User {
        /** The uid as a string, as the server sends it. */
        public String uid;
        public String flavorNick;
        public String userAvatar;
        public int gender;

        public String getUid() {
            return uid;
        }

        public String getFlavorNick() {
            return flavorNick;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public int getGender() {
            return gender;
        }
    }
}
