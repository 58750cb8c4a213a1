// Stand-in for the gift library's receive flow: the kinds of receive interceptors, in the order
// they run (data first, then the UI).
package com.solvario.gift.flow.interceptor.receive.bean

enum class GiftRecvInterceptorType { DATA, UI }
