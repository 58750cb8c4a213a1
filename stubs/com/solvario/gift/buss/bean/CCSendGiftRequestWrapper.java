// Stand-in for the gift library's send request: a gift in a count to receivers (from the user's
// package or not), with the send data (expand) the room's send params fill in.
package com.solvario.gift.buss.bean;

import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest;

import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class CCSendGiftRequestWrapper extends BaseSendGiftRequest {
    public final GiftInfo gift;
    public final int count;
    public final boolean fromPackage;
    public boolean supportCombo = true;
    public int sendPos;
    private List<CCSendGiftExpand.Receiver> receivers;
    private final CCSendGiftExpand expand = new CCSendGiftExpand();

    public CCSendGiftRequestWrapper(GiftInfo gift, int count, List<CCSendGiftExpand.Receiver> receivers, boolean fromPackage) {
        this.gift = gift;
        this.count = count;
        this.receivers = receivers;
        this.fromPackage = fromPackage;
    }

    public List<CCSendGiftExpand.Receiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<CCSendGiftExpand.Receiver> receivers) {
        this.receivers = receivers;
    }

    public boolean isMultiple() {
        return receivers.size() > 1;
    }

    public CCSendGiftExpand getExpand() {
        return expand;
    }

    public String getH5Expand() {
        return null;
    }
}
