package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.dreamer.baseroom.common.ktv.JsModuleFactoryInitializer;
import com.yy.dreamer.zensatra.core.AdminPanelController;
import com.yy.dreamer.zensatra.core.ZensaTraCoreImpl;
import com.yy.dreamer.zensatra.core.ZensaTraSeatListener;
import com.yy.dreamer.zensatra.ui.components.menu.PlayBizMenuPresenter;
import com.yy.dreamer.zensatra.ui.components.menu.PlayBizProvider;
import com.yy.mobile.plugin.fennero.core.room.ZensaTraCore;

import java.util.HashMap;
import java.util.Map;

import zensatra.ZensaTraService;

/**
 * Maps the zensatra side's API interfaces to their implementations: the seat service
 * (ZensaTraService, also reached as ZensaTraCore) resolves to one shared ZensaTraCoreImpl, and the
 * seat-avatar monitor to one AdminPanelController; the KTV side's seat listener is the KTV JS factory;
 * the more sheet's play entries come from one PlayBizMenuPresenter.
 */
public final class zensatra$$$DartsFactory$$$proxy implements DartsFactory {

    private Map<Class, Darts> mDartsMap;

    public zensatra$$$DartsFactory$$$proxy() {
        init();
    }

    /**
     * The holder class is initialized on the first getter call. Class initialization runs once, so
     * concurrent first calls get the same instance.
     */
    private static class ZensaTraCoreImplDartsInnerInstance {
        private static final ZensaTraCoreImpl instance = new ZensaTraCoreImpl();
    }

    public static ZensaTraCoreImpl getZensaTraCoreImplInstance() {
        return ZensaTraCoreImplDartsInnerInstance.instance;
    }

    private static class AdminPanelControllerDartsInnerInstance {
        private static final AdminPanelController instance = new AdminPanelController();
    }

    public static AdminPanelController getAdminPanelControllerInstance() {
        return AdminPanelControllerDartsInnerInstance.instance;
    }

    private static class PlayBizMenuPresenterDartsInnerInstance {
        private static final PlayBizMenuPresenter instance = new PlayBizMenuPresenter();
    }

    private void init() {
        mDartsMap = new HashMap<>();
        Darts dart1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return zensatra$$$DartsFactory$$$proxy.getZensaTraCoreImplInstance();
            }
        });
        mDartsMap.put(ZensaTraService.class, dart1);
        mDartsMap.put(ZensaTraCore.class, dart1);
        mDartsMap.put(AdminPanelController.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return zensatra$$$DartsFactory$$$proxy.getAdminPanelControllerInstance();
            }
        }));
        mDartsMap.put(PlayBizProvider.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return PlayBizMenuPresenterDartsInnerInstance.instance;
            }
        }));
        // Not a singleton entry, so the factory is made when it is first asked for (the KTV room).
        mDartsMap.put(ZensaTraSeatListener.class, new Darts(false, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return JsModuleFactoryInitializer.INSTANCE;
            }
        }));
    }

    @Override
    public String getDartsFactoryName() {
        return "zensatra$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }
}
