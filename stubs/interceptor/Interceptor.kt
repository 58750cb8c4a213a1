// Stand-in for the gift library's interceptor chain: an interceptor is handed the chain, reads its
// request and passes it on (process) to the next one.
package interceptor

interface Interceptor {
    interface InterceptorChain {
        fun request(): Any
        fun process(request: Any): Any
    }
}
