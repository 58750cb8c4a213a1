// Stand-in for the host's UI helpers: an SVGA player callback that only needs the end of the run.
package com.yy.mobile.plugin.fennero.ui.utils

abstract class SimpleSvgaCallback : CountdownCallback()
