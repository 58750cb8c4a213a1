// Stand-in for the gift library's panel set-up: the parts a panel is built from, in order.
// LivePublishBridge's Builder is the earlier name of the same builder.
package com.solvario.giftlib.uiwrapper

open class ConfigCondition {
    open class Builder {
        val parts = mutableListOf<QuadeLioApi>()

        fun add(part: QuadeLioApi): Builder = apply { parts.add(part) }
    }
}

class LivePublishBridge {
    class Builder : ConfigCondition.Builder()
}
