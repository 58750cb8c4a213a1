// Stand-in for the host's top pendants: the two sides of the pendant area.
package com.yy.mobile.plugin.fennero.ui.components.quavidex

enum class QuaviDexType { LeftQuaviDex, RightQuaviDex }
