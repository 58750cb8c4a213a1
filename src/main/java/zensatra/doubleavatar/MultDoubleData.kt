/*
 * Bundles double-avatar data with a line animation URL and a key.
 */
package zensatra.doubleavatar

import com.yy.dreamer.zensatra.core.entity.DoubleAvatarData

data class MultDoubleData(val data: DoubleAvatarData, val lineAnimUrl: String, val key: String)
