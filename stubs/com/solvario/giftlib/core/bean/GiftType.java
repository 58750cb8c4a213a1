// Stand-in for the gift library's gift types, with the filter value a gift's type is compared with.
package com.solvario.giftlib.core.bean;

public enum GiftType {
    GIFT(0), CARD(1), PACKAGE(2);

    private final int filterType;

    GiftType(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
