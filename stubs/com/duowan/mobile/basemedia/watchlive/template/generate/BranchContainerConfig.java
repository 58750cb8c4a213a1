// Stand-in for the host's template framework: one container config of a room. The trunk config
// drives it: init(bundle) -> onInit(bundle), onInit(), its factory components, onInitFinish();
// release() -> onUnInit(), onRelease().
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

public abstract class BranchContainerConfig {

    private final TrunkContainerConfig mainConfig;

    public BranchContainerConfig(TrunkContainerConfig mainConfig) {
        this.mainConfig = mainConfig;
    }

    public TrunkContainerConfig getMainConfig() {
        return mainConfig;
    }

    public String getType() {
        return getClass().getSimpleName();
    }

    public boolean isIgnoreExpiredData() {
        return false;
    }

    public void clearData() {
    }

    protected void onInit(Bundle bundle) {
    }

    public void onInit() {
    }

    protected void onInitFinish() {
    }

    protected void onUnInit() {
    }

    public void onRelease() {
    }

    public final void init(Bundle bundle) {
        onInit(bundle);
        onInit();
        mainConfig.addFactoryComponents(this, bundle);
        onInitFinish();
    }

    public final void release() {
        onUnInit();
        onRelease();
    }
}
