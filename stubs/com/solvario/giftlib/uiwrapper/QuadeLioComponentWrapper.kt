// Stand-in for the gift library's gift panel: a room component whose panel, built from the parts its
// subclass names (configCondition) - each part's view in order, the tab part as a row of the tabs
// its provider gives over a pager of their pages, and a bottom with the send button (the library's
// own when no part is one) - is hidden until showQuadeLio shows it, at a tab for a user, in a
// window at the bottom of the screen ("gift panel"); back or hide closes it.
package com.solvario.giftlib.uiwrapper

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.duowan.mobile.dispatcher.model.RoomType
import com.flyco.tablayout.SlidingTabLayout
import com.solvario.gift.panel.api.QuadeLioBottomApi
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftTabInfo
import com.solvario.giftlib.core.page.ChannelGiftClickEvent
import com.solvario.giftlib.uiwrapper.holder.DefaultQuadeLioItemViewHolderFactory
import com.solvario.giftlib.uiwrapper.holder.QuadeLioHolder
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardItem
import com.yy.mobile.ui.widget.ControlTouchViewPager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.UiDimens
import com.yy.peiwan.widget.NoFocusMarqueeTextView
import giftstore.QuadeLioStore

abstract class QuadeLioComponentWrapper : BaseRoomComponent() {

    private var parts: List<QuadeLioApi> = emptyList()
    private var panel: View? = null
    private var window: Dialog? = null
    private var tabPart: DefaultQuadeLioTabComApi? = null
    private var tabLayout: SlidingTabLayout? = null
    private var pager: ViewPager? = null
    private var tabs: List<GiftTabInfo> = emptyList()
    private var pages: List<ChannelGiftClickEvent> = emptyList()
    var holder: QuadeLioHolder? = null
        private set

    abstract fun configCondition(): ConfigCondition.Builder

    open fun createHolder(): QuadeLioHolder = DefaultQuadeLioItemViewHolderFactory()

    open fun getRoomType(): ZWRoomType = ZWRoomType.VOICE

    open val roomBizType: RoomType get() = RoomType.ROOM_VOICE

    open fun onViewCreatedInited() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        holder = createHolder()
        parts = configCondition().parts.let { if (it.none { part -> part is QuadeLioBottomApi }) it + QuadeLioBottomApi() else it }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            visibility = View.GONE
        }
        parts.forEach { part ->
            val view = if (part is DefaultQuadeLioTabComApi) tabs(root, part) else part.getView(activity ?: context)
            view?.let { root.addView(it) }
        }
        panel = root
        TabUiWrapper.TabComponentManager.panels.add(this)
        return root
    }

    private fun tabs(root: ViewGroup, part: DefaultQuadeLioTabComApi): View {
        val context = root.context
        tabPart = part
        val strip = SlidingTabLayout(context).also { tabLayout = it }
        val row = LinearLayout(context).apply {
            addView(strip)
            addView(NoFocusMarqueeTextView(context))
        }
        val viewPager = ControlTouchViewPager(context).apply { id = View.generateViewId() }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.getOrNull(position)?.tab?.let { tabChanged(it) }
            }
        })
        pager = viewPager
        val box = FrameLayout(context).apply { addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        part.page?.onTabAttach()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(row)
            addView(box, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiDimens.dpToPx(220).toInt()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parts.forEach { it.setup(activity, view, tabLayout, childFragmentManager) }
        rebuildTabs()
        onViewCreatedInited()
    }

    override fun onDestroyView() {
        window?.setOnDismissListener(null)
        window?.dismiss()
        window = null
        TabUiWrapper.TabComponentManager.panels.remove(this)
        tabPart?.page?.onTabDetach()
        parts.forEach { it.release() }
        panel = null
        pager = null
        super.onDestroyView()
    }

    /** Reads the tabs from the tab part's provider again and shows one page each. */
    fun rebuildTabs() {
        val viewPager = pager ?: return
        val current = tabs.getOrNull(viewPager.currentItem)?.tab
        tabs = tabPart?.page?.getGiftTabData() ?: emptyList()
        pages = tabs.map { it.createPage() }
        Logger.info(TAG, "tabs: " + tabs.joinToString { it.desc })
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int): Fragment = pages[position].getFragment()!!
            override fun getPageTitle(position: Int): CharSequence = tabs[position].desc
        }
        tabLayout?.setViewPager(viewPager)
        val index = tabs.indexOfFirst { it.tab == current }.takeIf { it >= 0 } ?: 0
        viewPager.currentItem = index
        tabs.getOrNull(index)?.tab?.let { tabChanged(it) }
    }

    private fun tabChanged(tab: GiftTabEnum) {
        QuadeLioStore.INSTANCE.currentTab = tab
        parts.forEach { it.onTabChanged(tab) }
    }

    /** The titles of the tabs shown, in order. */
    fun tabTitles(): List<String> = tabs.map { it.desc }

    fun isPanelShown(): Boolean = window?.isShowing == true

    fun showQuadeLio(
        uid: Long, tabIndex: Int, giftId: Long, countDownStartTime: String?,
        from: QuadeLioComponent.Companion.FROM = QuadeLioComponent.Companion.FROM.GIFT, callback: () -> Unit,
    ) {
        val root = panel ?: return
        Logger.info(TAG, "show for $uid at tab $tabIndex from $from")
        TabUiWrapper.TabComponentManager.from = from
        TabUiWrapper.TabComponentManager.target = uid
        if (!isPanelShown()) {
            (root.parent as? ViewGroup)?.removeView(root)
            root.visibility = View.VISIBLE
            window = Dialog(requireActivity()).apply {
                setContentView(root)
                this.window?.let {
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.setGravity(Gravity.BOTTOM)
                    it.attributes = it.attributes.apply { title = "gift panel" }
                }
                setOnDismissListener { parts.forEach { part -> part.onPanelHide() } }
                show()
            }
        }
        pager?.let { if (tabIndex in tabs.indices) it.currentItem = tabIndex }
        tabs.getOrNull(pager?.currentItem ?: -1)?.tab?.let { tabChanged(it) }
        parts.forEach { it.onPanelShow() }
        if (uid > 0) parts.filterIsInstance<ChannelEmotionStateChangeEvent>().forEach { it.pick(uid) }
        pages.getOrNull(pager?.currentItem ?: -1)?.onShow(giftId, countDownStartTime)
        callback()
    }

    fun hidePanel() {
        window?.dismiss()
    }

    fun getGiftShowInfo(): GiftShowInfo? = TabUiWrapper.TabComponentManager.getGiftShowInfo()

    fun getTabState(): GiftTabEnum = QuadeLioStore.INSTANCE.currentTab ?: GiftTabEnum.Gift

    /** The page index of the tab named [tab] (a GiftTabEnum name); 0 when it is not shown. */
    fun getTabIndex(tab: String?): Int = tabs.indexOfFirst { it.tab.name == tab }.coerceAtLeast(0)

    fun tabIndexOf(tab: String?): Int = getTabIndex(tab)

    internal fun pickedUsers(): List<MicRewardItem>? =
        parts.filterIsInstance<ChannelEmotionStateChangeEvent>().firstOrNull()?.picked()

    internal fun onGiftSelected(info: GiftShowInfo) = parts.forEach { it.onSelectedGift(info) }

    internal fun setSendTitle(title: String, width: Int) =
        parts.filterIsInstance<QuadeLioBottomApi>().forEach { it.setSendTitle(title, width) }

    internal fun refreshAllMic() = parts.filterIsInstance<ChannelEmotionStateChangeEvent>().forEach { it.refreshAllMic() }

    companion object {
        private const val TAG = "QuadeLioComponentWrapper"
    }
}
