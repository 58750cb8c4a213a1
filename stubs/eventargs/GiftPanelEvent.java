// Stand-in for the host's gift-panel event: open the gift panel for a user, at a tab (a tab's
// name), on a gift.
package eventargs;

public class GiftPanelEvent {
    private final long uid;
    private final String tab;
    private final long giftId;

    public GiftPanelEvent(long uid, String tab, long giftId) {
        this.uid = uid;
        this.tab = tab;
        this.giftId = giftId;
    }

    public long getUid() {
        return uid;
    }

    public String getTab() {
        return tab;
    }

    public long getGiftId() {
        return giftId;
    }
}
