// Stand-in for the host's environment settings: which server set the app talks to (the host sets it).
package com.yy.core.consts

class Env private constructor() {
    enum class SvcSetting { Dev, Test, Product }

    enum class UriSetting { Dev, Test, Product }

    @Volatile
    private var svcSetting = SvcSetting.Test

    fun getSvcSetting(): SvcSetting = svcSetting

    fun getUriSetting(): UriSetting = UriSetting.valueOf(svcSetting.name)

    fun setSvcSetting(setting: SvcSetting) {
        svcSetting = setting
    }

    companion object {
        private val INSTANCE = Env()

        @JvmStatic
        fun instance(): Env = INSTANCE

        @JvmStatic
        fun getInstance(): Env = INSTANCE
    }
}
