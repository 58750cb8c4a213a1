// Stand-in for the host router's plug-in initializer type; the plug-in only keeps a field of it.
package com.alibaba.android.arouter.facade.template;

public interface IPluginInitalizer {
}
