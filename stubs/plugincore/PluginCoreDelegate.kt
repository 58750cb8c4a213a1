// Stand-in for the host's core delegate: the host's pages a plug-in opens (PluginDialogService),
// found through Darts; HostCoreDelegate is the host's.
package plugincore

interface PluginCoreDelegate : PluginDialogService
