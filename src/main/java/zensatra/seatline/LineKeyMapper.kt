/*
 * Maps an ordered pair of seat indices to a LineKey string and gives fixed sizes for some keys.
 * lineKeyFor and isKnownPair search the same four pair tables, so both recognise a pair only in
 * the order listed.
 */
package zensatra.seatline

import com.yy.dreamer.zensatra.ui.components.channelseat.cp.LineKey

object LineKeyMapper {
    private val allLinePairs = mutableListOf(listOf(1, 2), listOf(2, 3), listOf(3, 4), listOf(5, 6), listOf(6, 7), listOf(7, 8))
    private val line15Pairs = mutableListOf(listOf(1, 5), listOf(2, 6), listOf(3, 7), listOf(4, 8))
    private val line13Pairs = mutableListOf(listOf(1, 3), listOf(2, 4), listOf(5, 7), listOf(6, 8))
    private val line14Pairs = mutableListOf(listOf(1, 4), listOf(5, 8))

    /**
     * Order matters: (1, 2) gives Line12 but (2, 1) gives null. No pair appears in two tables, so
     * the order of the checks never changes the result.
     */
    fun lineKeyFor(ia: Int, ib: Int): String? {
        val p = listOf(ia, ib)
        return when {
            allLinePairs.contains(p) -> LineKey.Line12.key
            line15Pairs.contains(p) -> LineKey.Line15.key
            line13Pairs.contains(p) -> LineKey.Line13.key
            line14Pairs.contains(p) -> LineKey.Line14.key
            else -> null
        }
    }

    /**
     * Line15 has no entry here, so it gets 0 to 0, the same as an unknown key.
     */
    fun sizeForKey(key: String): Pair<Int, Int> = when {
        key == LineKey.Line13.key -> 168 to 40
        key == LineKey.Line14.key -> 242 to 40
        key == LineKey.Line12.key -> 84 to 40
        else -> 0 to 0
    }

    fun isKnownPair(ia: Int, ib: Int): Boolean {
        // Non-positive indices return false early, though no table contains them anyway.
        if (ia <= 0 || ib <= 0) return false
        val p = listOf(ia, ib)
        return allLinePairs.contains(p) || line15Pairs.contains(p) || line13Pairs.contains(p) || line14Pairs.contains(p)
    }
}
