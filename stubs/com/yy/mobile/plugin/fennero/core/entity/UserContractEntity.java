// Stand-in for the host's contract-info reply: which seat users are contracted to the room.
package com.yy.mobile.plugin.fennero.core.entity;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

public class UserContractEntity extends BaseEntity {
    public List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        public long uid;
        public boolean contract;

        public long getUid() {
            return uid;
        }

        public boolean getContract() {
            return contract;
        }
    }
}
