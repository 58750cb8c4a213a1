// Stand-in for the gift library's tab provider base: a provider whose events are bound while its
// tab part is attached, as the subclass binds them.
package tabprovider

import com.solvario.giftlib.core.bean.ComponentVisibilityArgs
import com.solvario.giftlib.core.page.QuadeLioPage

abstract class BaseTabProvider : QuadeLioPage {
    abstract override fun getGiftTabData(): List<ComponentVisibilityArgs>

    override fun onTabAttach() {}

    override fun onTabDetach() {}

    open fun onEventBind() {}

    open fun onEventUnBind() {}
}
