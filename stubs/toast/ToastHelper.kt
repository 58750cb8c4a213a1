// Stand-in for the host's toast helper (second name): a string resource or a text, through the
// host's toast.
package toast

import com.yy.common.util.AppContextHolder
import com.yy.peiwan.baseui.widget.toast.Toast

object ToastHelper {
    @JvmStatic
    fun showToast(resId: Int) = Toast.show(AppContextHolder.getInstance().appContext.getString(resId))

    @JvmStatic
    fun showToastText(text: String) = Toast.show(text)
}
