// Stand-in for the gift library's received gift: a received gift with the data its sender sent.
package com.solvario.gift.buss.bean;

import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class CCSendGiftRequest extends BaseReceiveGiftRequest {
    private final CCSendGiftExpand expand;

    public CCSendGiftRequest(GiftInfo giftInfo, int giftCount, CCSendGiftExpand expand) {
        super(giftInfo, giftCount);
        this.expand = expand;
    }

    public CCSendGiftExpand getExpand() {
        return expand;
    }
}
