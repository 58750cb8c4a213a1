// Stand-in for the host's user API: how much of a user's info to fetch.
package com.yy.core.user.api

enum class UserLevel { Base, Detail }
