// Stand-in for the host's KTV event (a misfit name): take a seat and open the karaoke station.
package model

class EffectTextUtils
