// Stand-in for the host's repository framework: where a repository's HTTP API lives (its base address).
package host

interface HostProvider {
    fun getHost(): String
}
