// Stand-in for the host's plug-in framework: the manager that loads and drives a plug-in.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
    String getPluginName();
}
