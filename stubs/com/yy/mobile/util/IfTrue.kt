// Stand-in for the host's Kotlin helpers: runs a block when a condition holds, giving its result
// (null otherwise), as a call or on the Boolean.
@file:JvmName("IfTrue")
package com.yy.mobile.util

inline fun <T> ifTrue(condition: Boolean, block: () -> T): T? = if (condition) block() else null

@JvmName("ifTrueOf")
inline fun <T> Boolean.ifTrue(block: () -> T): T? = if (this) block() else null
