package com.yy.dreamer.baseroom.common.ktv

import com.zalnelor.fragment.KtvFragment

/**
 * What the KTV seat container hears from the KTV stage fragment.
 */
abstract class KtvSeatContainerComponentListener : KtvFragment.Callback
