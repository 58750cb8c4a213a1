package com.yy.dreamer.zensatra.userstate

/**
 * The user's seat state as the skill-room menu shows it: on a seat, in the wait list, or neither
 * (may apply for a seat).
 */
enum class UserStateNew {
    MIC_STATUS,
    IN_WAIT_LIST,
    UP_TO_SEAT,
}
