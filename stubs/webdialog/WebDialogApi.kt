// Stand-in for the host's web-dialog API: opens a page in a dialog window placed by its location
// params, through the host's web-window opener.
package webdialog

import android.content.Context
import com.yy.common.javascript.LocationParams
import com.yy.core.room.utils.ProfileService

open class WebDialogApi {
    open fun openDialogWebActivity(context: Context, url: String, params: LocationParams, fullScreen: Boolean) =
        ProfileService.openWindow(url, params.gravity, 1f, 0f)
}
