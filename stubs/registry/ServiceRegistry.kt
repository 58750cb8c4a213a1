// Stand-in for the host's service registry: finds the services the host registered (the service
// locator's).
package registry

import locator.ServiceLocator

class ServiceRegistry {
    fun <T> getService(cls: Class<T>): T? = ServiceLocator.get(cls)

    companion object {
        @JvmStatic
        val registry = ServiceRegistry()

        fun <T> getService(cls: Class<T>): T? = ServiceLocator.get(cls)
    }
}
