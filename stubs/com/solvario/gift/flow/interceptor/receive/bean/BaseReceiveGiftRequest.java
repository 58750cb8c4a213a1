// Stand-in for the gift library's receive flow: a gift received in the room, in a count.
package com.solvario.gift.flow.interceptor.receive.bean;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class BaseReceiveGiftRequest {
    private final GiftInfo giftInfo;
    private final int giftCount;

    public BaseReceiveGiftRequest(GiftInfo giftInfo, int giftCount) {
        this.giftInfo = giftInfo;
        this.giftCount = giftCount;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public int getGiftCount() {
        return giftCount;
    }
}
