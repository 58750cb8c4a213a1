// Stand-in for the host's plug-in framework: what a plug-in's entry point offers its manager.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {
    void initialize(IPluginManager manager);

    void mainEntry(Intent intent, Activity activity, ViewGroup parentView);

    void terminate(IPluginManager manager);
}
