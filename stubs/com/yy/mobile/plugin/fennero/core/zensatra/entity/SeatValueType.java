// Stand-in for the host's seat-value enum: what the number under each seat counts.
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

public enum SeatValueType {
    CHARM(0),
    GAME_VALUE(1),
    INTERACTION_COUNT(2);

    private final int value;

    SeatValueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SeatValueType fromValue(int value) {
        for (SeatValueType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return CHARM;
    }
}
