// Stand-in for the host's media SDK: makes the mic control centre that opens and closes the user's
// mic (the media service is the one the host registers).
package com.yy.mobile.plugin.fennero.core.media

interface IMicControlCenterCreator {
    fun createMicControlCenter(): MediaService.MicController
}
