// Stand-in for the gift library's receive flow: what a run of the interceptors ends with.
package com.solvario.gift.flow.interceptor

class InterceptorResult(val request: Any?)
