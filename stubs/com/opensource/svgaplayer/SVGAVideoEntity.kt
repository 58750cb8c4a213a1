// Stand-in for the SVGA player (not served): a parsed SVGA animation, here only its source url.
package com.opensource.svgaplayer

import java.net.URL

class SVGAVideoEntity(val source: URL)
