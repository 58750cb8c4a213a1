// Stand-in for the host's view-animation library: the slides a view can play (in from above, out
// to above) and a fade out.
package com.yy.peiwan.animations

enum class Techniques { SlideInDown, SlideOutUp, FadeOut }
