// Stand-in for the gift library's panel bottom: what the bottom's own components are handed.
package com.solvario.giftlib.uiwrapper.bottom

interface BottomOperator
