// Stand-in for the host's template framework: a set of component factories that a template adds.
package com.duowan.mobile.basemedia.watchlive.template.generate

abstract class ElvoDexFactory {
    abstract fun getFactories(): List<ComponentFactory<*>>
}
