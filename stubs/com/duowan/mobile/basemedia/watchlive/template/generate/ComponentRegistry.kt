// Stand-in for the host's template framework: what a template registers, the container configs
// of its room and the factories of their components.
package com.duowan.mobile.basemedia.watchlive.template.generate

abstract class ComponentRegistry : ElvoDexFactory() {
    abstract fun getContainerConfigs(): List<Class<out BranchContainerConfig>>
}
