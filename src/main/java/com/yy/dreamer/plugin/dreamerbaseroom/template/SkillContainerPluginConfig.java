/*
 * Skill channel container that inherits all loading behaviour from PcContainerPluginConfig. It
 * only adds logging after the inherited onInit and onUnInit.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

/**
 * 游师频道,容器管理类，针对注解组件进行管理
 */
public class SkillContainerPluginConfig extends PcContainerPluginConfig {

    private static final String TAG = "SkillContainerPluginCon";

    public SkillContainerPluginConfig(TrunkContainerConfig mainConfig) {
        super(mainConfig);
    }

    /**
     * 初始化容器
     *
     * @param bundle Bundle
     */
    @Override
    protected void onInit(Bundle bundle) {
        LogInjectManager.info("Inject_SkillContainerPluginConfig", new Object[]{"onInit", bundle});
        // The parent's full init runs first, including the bundle, listeners and seat preload.
        super.onInit(bundle);
        Logger.info(TAG, "onInit");
    }

    @Override
    protected void onUnInit() {
        LogInjectManager.info("Inject_SkillContainerPluginConfig", new Object[]{"onUnInit"});
        // The parent removes the channel listener before this log line.
        super.onUnInit();
        Logger.info(TAG, "onUnInit");
    }

}
