// Stand-in for the host's feedback service: sends a feedback report (here: logs it).
package feedback

import android.content.Context
import com.yy.mobile.util.log.Logger

open class ProfileService {
    open fun sendFeedback(context: Context?, title: String, body: String, attachment: Any?) {
        Logger.info("ProfileService", "feedback $title")
    }
}
