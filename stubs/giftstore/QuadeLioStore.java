// Stand-in for the gift library's panel store: the tab shown, the selected gift and count, and
// whether "all mics" is ticked. The host registers the one store (Darts and the service locator).
package giftstore;

import com.solvario.giftlib.core.bean.GiftShowInfo;
import com.solvario.giftlib.core.bean.GiftTabEnum;

public class QuadeLioStore {
    public static final QuadeLioStore INSTANCE = new QuadeLioStore();

    public static class SelectedGift {
        public final GiftShowInfo showInfo;

        public SelectedGift(GiftShowInfo showInfo) {
            this.showInfo = showInfo;
        }

        public GiftShowInfo getShowInfo() {
            return showInfo;
        }
    }

    private volatile GiftTabEnum currentTab;
    private volatile SelectedGift selectedGift;
    private volatile int num = 1;
    private volatile boolean clickAllMic;

    public GiftTabEnum getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(GiftTabEnum tab) {
        currentTab = tab;
    }

    public SelectedGift getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(GiftShowInfo info) {
        selectedGift = info == null ? null : new SelectedGift(info);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean getClickAllMic() {
        return clickAllMic;
    }

    public void setClickAllMic(boolean clickAllMic) {
        this.clickAllMic = clickAllMic;
    }
}
