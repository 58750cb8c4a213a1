/*
 * Builds an abstract menu entry view. Construction inflates a fixed layout into the view, sizes
 * it, looks up its icon, label and badge, and hides the badge. Subclasses reach those children
 * through the getV accessors, get an OperaViewDelegate through attachDelegate or setDelegate, and
 * supply doLogic. The delegate is the only mutable field. Each method with a body first logs its
 * name and arguments to LogInjectManager.
 */
package com.yy.dreamer.baseroom.common.centercontrol.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.baseroom.common.centercontrol.base.OperaViewDelegate
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.config.BasicConfig

abstract class BaseOperaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val text: TextView
    private val badge: TextView
    /**
     * Null until attachDelegate or setDelegate runs, and null again after detachDelegate, so
     * getDelegate callers must handle null.
     */
    private var delegate: OperaViewDelegate? = null

    protected fun getDelegate(): OperaViewDelegate? {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("getDelegate"))
        return delegate
    }

    protected fun setDelegate(operaViewDelegate: OperaViewDelegate?) {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("setDelegate", operaViewDelegate))
        delegate = operaViewDelegate
    }

    /**
     * Supplied by subclasses; nothing in this class calls it.
     */
    abstract fun doLogic()

    init {
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.drbase_view_user_control_menu_view, this, true)
        // 68dp high with a 15dp start margin, measured with the app's display density
        layoutParams = ViewGroup.MarginLayoutParams(
            -2,
            (68 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        ).apply {
            // Width -2 is WRAP_CONTENT. Without BasicConfig or its app context, system resources
            // give the density; at density 3.0 the height is 204 px and the margin 45 px,
            // truncated by toInt.
            marginStart = (15 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        }
        icon = findViewById<ImageView>(androidx.constraintlayout.widget.R.id.icon)
        text = findViewById<TextView>(androidx.constraintlayout.widget.R.id.text)
        badge = findViewById<TextView>(R.id.badge)
        badge.visibility = View.GONE
    }

    open fun attachDelegate(operaViewDelegate: OperaViewDelegate?) {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf( "attachDelegate", operaViewDelegate))
        this.delegate = operaViewDelegate
    }

    open fun detachDelegate() {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("detachDelegate"))
        delegate = null
    }

    fun getVIcon(): ImageView {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("getVIcon"))
        return icon
    }

    fun getVText(): TextView {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("getVText"))
        return text
    }

    fun getVBadge(): TextView {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("getVBadge"))
        return badge
    }

    /**
     * A count of zero or less hides the badge, 1 to 99 shows the number, and anything larger is
     * capped: 5 shows "5" and 150 shows "99+".
     */
    fun setBadge(i: Int) {
        LogInjectManager.info("Inject_BaseOperaView", arrayOf("setBadge", i))
        when {
            i <= 0 -> badge.visibility = View.GONE
            else -> {
                badge.apply {
                    visibility = View.VISIBLE
                    text = if (i > 99) "99+" else i.toString()
                }
            }
        }
    }
}
