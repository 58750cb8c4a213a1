// Stand-in for the gift library's panel item: a gift as the panel shows it, with the count the user
// holds of a package item and the tab's data for it (a team skill, say).
package com.solvario.giftlib.core.bean;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class GiftShowInfo {
    private final GiftInfo giftInfo;
    private final int count;
    private final Object data;

    public GiftShowInfo(GiftInfo giftInfo, int count, Object data) {
        this.giftInfo = giftInfo;
        this.count = count;
        this.data = data;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public long getId() {
        return giftInfo.getPropsId();
    }

    public int getType() {
        return giftInfo.getType();
    }

    public int getCount() {
        return count;
    }

    public Object getData() {
        return data;
    }

    public String getCountDownStartTime() {
        return null;
    }

    public boolean isConfessionGift() {
        return "Confession".equals(giftInfo.getTab());
    }

    @Override
    public String toString() {
        return giftInfo.getName() + "(" + giftInfo.getPropsId() + ")";
    }
}
