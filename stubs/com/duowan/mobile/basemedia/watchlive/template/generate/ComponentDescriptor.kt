// Stand-in for the host's template framework: where a factory's component goes (the container id)
// and its order there (lower first).
package com.duowan.mobile.basemedia.watchlive.template.generate

data class ComponentDescriptor(val priority: Int, val containerId: Int)
