/*
 * Supplies the gift panel's tab list and links this page to Companion while attached.
 * getGiftTabData builds four tabs in a fixed order with positions 0 to 3. It also writes each
 * tab's index back into its GiftTabEnum constant, so the shared enum follows the order used here.
 * onTabAttach and onTabDetach pass this page to Companion's attach and detach, so the two calls
 * are meant to come in pairs.
 */
package com.yy.dreamer.game.elvodex.components;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.solvario.giftlib.core.bean.GiftTabEnum;
import com.solvario.giftlib.core.bean.GiftTabInfo;
import com.solvario.giftlib.core.bean.GiftType;
import com.solvario.giftlib.core.page.GiftTabPage;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PcGiftTabDataProvider implements GiftTabPage {

    @Override
    public List<GiftTabInfo> getGiftTabData() {
      LogInjectManager.info("Inject_PcGiftTabDataProvider", "getGiftTabData");
        Logger.info("PcQuadeLioComponent", "getGiftTabData");
        // A raw list is used while building; the typed result comes from toList at the end.
        List data = new ArrayList();
        GiftTabInfo giftTab = new GiftTabInfo(GiftTabEnum.Gift, GiftType.GIFT, "礼物", 0, 1057292527, 1057292526);
        // setIndex changes a shared enum constant, so this overwrites whatever index it held
        // before with the value the tab reports.
        GiftTabEnum.Gift.setIndex(giftTab.getIndex());
        data.add(giftTab);
        // Only this tab uses GiftType.CARD. Confession and Honor reuse GiftType.GIFT and are told
        // apart by their GiftTabEnum value.
        GiftTabInfo cardTab = new GiftTabInfo(GiftTabEnum.CARD, GiftType.CARD, "互动", 1, 1057292527, 1057292526);
        GiftTabEnum.CARD.setIndex(cardTab.getIndex());
        data.add(cardTab);
        GiftTabInfo confessionTab = new GiftTabInfo(GiftTabEnum.Confession, GiftType.GIFT, "告白", 2, 1057292527, 1057292526);
        GiftTabEnum.Confession.setIndex(confessionTab.getIndex());
        data.add(confessionTab);
        GiftTabInfo honorTab = new GiftTabInfo(GiftTabEnum.Honor, GiftType.GIFT, "特权", 3, 1057292527, 1057292526);
        GiftTabEnum.Honor.setIndex(honorTab.getIndex());
        data.add(honorTab);
        // toList returns a separate list, so callers never hold the working list built above.
        return CollectionsKt.toList(data);

    }

    @Override
    public void onTabAttach() {
      LogInjectManager.info("Inject_PcGiftTabDataProvider", "onTabAttach");
        // The cast only selects the GiftTabPage type for the call. Detach must later receive the
        // same object.
        Companion.attach((GiftTabPage) this);
    }

    @Override
    public void onTabDetach() {
      LogInjectManager.info("Inject_PcGiftTabDataProvider", "onTabDetach");
        Companion.detach((GiftTabPage) this);
    }

}
