// Stand-in for the host's seat-info reply (and broadcast).
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import com.yy.core.room.protocol.BaseEntity;

public class SkillSeatInfoEntity extends BaseEntity {
    public SeatWrapper data;

    public SeatWrapper getData() {
        return data;
    }
}
