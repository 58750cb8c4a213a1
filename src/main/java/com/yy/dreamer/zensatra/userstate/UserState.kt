package com.yy.dreamer.zensatra.userstate

/**
 * The user's state for the wait list's action button: a manager, not logged in, on a seat, in the
 * wait list, or none of these (may go up to a seat).
 */
enum class UserState {
    IS_MANAGER,
    NO_LOGIN,
    IN_SEAT,
    IN_WAIT_LIST,
    DEF_UP_TO_SEAT,
}
