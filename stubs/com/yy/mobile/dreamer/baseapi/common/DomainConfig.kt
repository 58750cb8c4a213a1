// Stand-in for the host's domain config: the activity-page hosts of the live and test environments.
package com.yy.mobile.dreamer.baseapi.common

class DomainConfig private constructor() {
    fun hdYoDomain(): String = "hd-yo.example"

    fun hdYoTestDomain(): String = "hd-yo-test.example"

    companion object {
        private val INSTANCE = DomainConfig()

        @JvmStatic
        fun getInstance(): DomainConfig = INSTANCE
    }
}
