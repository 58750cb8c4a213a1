// Stand-in for the host's toast helper: shows a string resource through the host's toast.
package toast

import com.yy.common.util.AppContextHolder
import com.yy.peiwan.baseui.widget.toast.Toast

object ToastUtil {
    @JvmStatic
    fun show(resId: Int) {
        Toast.show(AppContextHolder.getInstance().appContext.getString(resId))
    }
}
