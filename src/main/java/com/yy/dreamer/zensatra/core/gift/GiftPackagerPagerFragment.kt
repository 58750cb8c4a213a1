/*
 * Embeds a two-page "package" gift pager inside a host gift panel that has its own first-level tab
 * strip and pager, and finds those outer views by searching up and across the view tree. When the
 * host pager selects the package position, it hides the host tab strip, resizes the host pager,
 * shows this root view and slides in its own tabs. Choosing any other host tab reverses those
 * changes. Page queries are forwarded to the selected child page. onCreateView must set slidingTab
 * and viewPager before the lazy lookups run, because the searches use them to skip this fragment's
 * own views.
 */
package com.yy.dreamer.zensatra.core.gift

import giftstore.QuadeLioStore
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.ChannelGiftClickEvent
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxrelay2.Relay
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.effect.ViewPositionUtils
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.widget.ControlTouchViewPager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.widget.NoFocusMarqueeTextView
import kotlin.reflect.KClass

class GiftPackagerPagerFragment: BaseMainFragment(), ChannelGiftClickEvent {
    private var topTabContainer: View? = null
    private var slidingTab: SlidingTabLayout? = null
    /**
     * Resolved once, on first read, by searching outward from this fragment's parent. It must
     * first be read after the view is attached, since a null result is kept for the fragment's
     * lifetime.
     */
    private val mFirstLevelSlidingTab: SlidingTabLayout? by lazy { getFirstLevelSlidingTab()?.apply { setSnapOnTabClick(true) } }
    private val mFirstLevelViewPager: ViewPager? by lazy {
        getFirstLevelViewPager()?.apply {
            // Swiping is turned off on the host pager, so its pages change only through tab
            // selection or code such as the back button.
            if (this is ControlTouchViewPager) {
                this.setCanScroll(false)
            }
        }
    }
    var viewPager: ViewPager? = null

    companion object {
        /**
         * Companion state is shared by every instance and outlives view recreation, so the
         * selected inner page is restored in onViewCreated and showPackageTab.
         */
        private var currentPageIndex = 0
        /**
         * Updated by the host listener for every non-package position, so the back button can
         * return to the last host tab the user left.
         */
        private var lastNonPackageIndex = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        return inflater.inflate(R.layout.drbase_fragment_gift_package, container, false)
            ?.also { rootView ->
            slidingTab = rootView.findViewById(R.id.sliding_tab)
            initViewPager(rootView)
            rootView.findViewById<View>(R.id.back_btn).setOnClickListener {
                // Selecting a non-package host page triggers the host listener's else branch,
                // which hides this fragment again.
                mFirstLevelViewPager?.currentItem = lastNonPackageIndex
            }
                topTabContainer = rootView.findViewById<View>(R.id.top_tab)
            // The root view starts hidden and becomes visible only in showPackageTab.
            rootView.visibility = View.GONE
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        bindPageChangeListener(rootView)
        val tipText = rootView.findViewById<NoFocusMarqueeTextView>(R.id.skill_pkg_tip_tv)
        // Copies the host tip text into this marquee and keeps it in sync. Any earlier watcher is
        // detached first, so recreating the view does not leave two watchers on the same host
        // TextView.
        getGiftTipText()?.let {
            tipText.text = it.text
            tipTextWatcher?.let { preWatcher ->
                it.removeTextChangedListener(preWatcher)
            }
            tipTextWatcher = TipTextWatcher(tipText).also { newWatcher ->
                it.addTextChangedListener(newWatcher)
            }
        }

        // If the package tab is already current when the view is created, no host page-change
        // event will arrive, so the page, layout and selection are restored here. The arguments to
        // onSelectedTab are only logged.
        if (TabUiWrapper.currentTab == GiftTabEnum.Package) {
            viewPager?.currentItem = currentPageIndex
            showPackageTab(rootView)
            onSelectedTab(-1, "")

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The host pager and host tip view outlive this view, so the listener and watcher, which
        // hold this view's widgets, are detached here.
        pageChangeListener?.also{ listener ->
            mFirstLevelViewPager?.apply {
                removeOnPageChangeListener(listener)
            }
        }
        tipTextWatcher?.let { preWatcher ->
            getGiftTipText()?.removeTextChangedListener(preWatcher)
        }
    }



    /**
     * Forwards each host text change to target during onTextChanged. The other two callbacks are
     * left empty on purpose.
     */
    private class TipTextWatcher(private val target: NoFocusMarqueeTextView): TextWatcher {

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            target.text = s
        }
    }

    private var pageChangeListener: ViewPager.SimpleOnPageChangeListener? = null
    private var tipTextWatcher: TextWatcher? = null

    /**
     * 监听一级tab切换：切到背包时展示背包tab，否则记录位置并隐藏
     */
    private fun bindPageChangeListener(rootView: View) {
        // Removes the previously registered listener, so only one listener per fragment stays on
        // the host pager.
        pageChangeListener?.also { listener ->
            mFirstLevelViewPager?.removeOnPageChangeListener(listener)
        }

        val listener = object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                Logger.debug("GiftPackagerPagerFragment", "initFirstLevelViewPager onPageSelected $position")
                // The host page position is compared with the package tab's index in GiftTabEnum.
                if (position == GiftTabEnum.Package.index) {
                    showPackageTab(rootView)
                    DartsApi.getDartsNullable(QuadeLioStore::class.java)?.setCurrentTab(GiftTabEnum.Package)
                } else {
                    lastNonPackageIndex = position
                    hidePackageTab(rootView)
                }
            }
        }

        mFirstLevelViewPager?.addOnPageChangeListener(listener)
            ?: Logger.warn("GiftPackagerPagerFragment", "找不到一级tab!!!")
        pageChangeListener = listener
    }

    private fun initViewPager(rootView: View) {

        Logger.info("GiftPackagerPagerFragment", "initViewPager")

        val viewPager = rootView.findViewById<ControlTouchViewPager>(R.id.package_container)

        viewPager.adapter = PackagePagerAdapter(childFragmentManager)

        slidingTab?.setViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {

                Logger.info("GiftPackagerPagerFragment", "SimpleOnPageChangeListener onPageSelected pos=$position")

                // Saved in the companion so that showPackageTab and onViewCreated can reopen the
                // same inner page.
                currentPageIndex = position

                // Page 0 is the send page; every other position is treated as the skill-card page.
                // Tab widths are given in dp and converted with the density, for example 62 × 3.0
                // = 186 px.
                if (position == 0) {
                    (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.apply {
                        TabUiWrapper.setTabTitle("赠送", (62 * density).toInt())
                    }
                    DartsApi.getDartsNullable(QuadeLioStore::class.java)?.setCurrentTab(GiftTabEnum.Package)

                } else {
                    (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.apply {
                        TabUiWrapper.setTabTitle("发动技能", (107 * density).toInt())
                    }
                    DartsApi.getDartsNullable(QuadeLioStore::class.java)?.setCurrentTab(GiftTabEnum.PackageCard)

                }

                selectGiftTab(position)
            }
        })
        this.viewPager = viewPager
    }


    private fun showPackageTab(rootView: View) {
        Logger.info("GiftPackagerPagerFragment", "showPackageTab")

        (mFirstLevelSlidingTab?.parent as ViewGroup?)?.visibility = View.GONE
        // While the package view is shown, the host pager is 258 dp tall with no top margin.
        // hidePackageTab restores a height of 220 dp.
        mFirstLevelViewPager?.layoutParams?.height = ((258 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt())
        (mFirstLevelViewPager?.parent as ViewGroup?)?.also {
            ViewPositionUtils.setTopMargin(
                it,
                0
            )
        }

        rootView.visibility = View.VISIBLE

        animateInPackageTab()
        if (currentPageIndex == 0){
            TabUiWrapper.setTabTitle("赠送", (62 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt())
        }
        else{
            TabUiWrapper.setTabTitle("发动技能", (107 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt())
        }
    }

    private fun animateInPackageTab() {
        // The slide starts one parent width off to the right. 3240 px is used only when the view
        // has no parent yet.
        val width: Float = view?.parent?.let {
            (it as ViewGroup).width.toFloat()
        } ?: 3240f
        // Animates translationX to 0 over 300 ms. A null topTabContainer is passed through as it
        // stands.
        ObjectAnimator.ofFloat(topTabContainer, "translationX", width, 0f)
            .setDuration(300)
            .start()
    }

    private fun hidePackageTab(rootView: View) {
        Logger.info("GiftPackagerPagerFragment", "hidePackageTab")

        (mFirstLevelSlidingTab?.parent as ViewGroup?)?.visibility = View.VISIBLE
        rootView.visibility = View.GONE

        mFirstLevelViewPager?.layoutParams?.apply {
            height = (220 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        }

        (mFirstLevelSlidingTab?.parent as ViewGroup?)?.also {
            // Restores the 6 dp top margin on the host tab strip's container that showPackageTab
            // removed.
            ViewPositionUtils.setTopMargin(it, (6 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt())
        }
    }


    private fun selectGiftTab(selectIndex: Int) {
        // The initial value is always overwritten below. Position 0 maps to Package and any other
        // position maps to PackageCard.
        var indexNo = GiftTabEnum.PackageCard
        if (selectIndex == 0) {
            indexNo = GiftTabEnum.Package
        } else {
            indexNo = GiftTabEnum.PackageCard
        }

        DartsApi.getDartsNullable(QuadeLioStore::class.java)?.also { store ->
            store.setCurrentTab(indexNo)
            val selectInfo: GiftShowInfo? = store.getSelectedGift()?.showInfo
            // -1 marks "no gift selected" when the store has no selection.
            val id: Long = selectInfo?.id ?: -1L
            val countDown: String? = selectInfo?.countDownStartTime
            // The child page at selectIndex, not necessarily the current one, receives the store's
            // selection.
            getGiftPageAt(selectIndex)?.onSelectedTab(id, countDown)
        }

    }


    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {

        // Both arguments are ignored. The selection is re-derived from the store for the pager's
        // current page.
        Logger.debug("GiftPackagerPagerFragment", "onSelectedTab no trusted!! $selectedGiftId $countDownStartTime")
        viewPager?.let {
            selectGiftTab(it.currentItem)
        } ?: Logger.error("GiftPackagerPagerFragment", "onSelectedTab viewpager blank")
    }

    override fun onShow(selectedGiftId: Long, countDownStartTime: String?) {
        getCurrentGiftPage()?.onShow(selectedGiftId, countDownStartTime)
    }


    private fun getFirstLevelSlidingTab(): SlidingTabLayout? {
        return (view?.parent as View?)?.let {
            findOuterView(it, SlidingTabLayout::class, 6) { v ->
                v == slidingTab
            }
        } as SlidingTabLayout?
    }

    private fun getFirstLevelViewPager(): ViewPager? {
        return (view?.parent as View?)?.let {
            findOuterView(it, ViewPager::class, 6) { v ->
                v == viewPager
            }
        } as ViewPager?
    }

    /**
     * @param view 起始位置
     * @param targetType 待寻找的View类型
     * @param maxDeep 最大层级，避免无限递归或者逻辑上的View层级过深（当然正常的View容不会层级过深，一些无效相加载的View除外）
     */
    private fun findOuterView(view: View, targetType: KClass<*>, maxDeep: Int, ignore: (View) -> Boolean): View? {
        // A view with no parent, or with a parent that is not a ViewGroup, ends the search with
        // null.
        if (view.parent == null) {
            Logger.error("GiftPackagerPagerFragment", "findOuterView parent null???")
            return null
        } else if (view.parent !is ViewGroup) {
            Logger.warn("GiftPackagerPagerFragment", "findOuterView parent is not ViewGroup")
            return null
        }

        // Searches the whole parent subtree, which includes the start view and its siblings, up to
        // 9 levels deep. The first non-ignored match wins.
        findDeepView(view.parent as ViewGroup, targetType, ignore, 8)?.also { return it }

        // With maxDeep 6, the parents of up to 7 successive ancestors are searched before the
        // search gives up.
        if (maxDeep == 0) {
            Logger.warn("GiftPackagerPagerFragment", "cannot found $targetType view")
            return null
        }

        // Climbs one level, so the next round scans the grandparent's subtree.
        return findOuterView(view.parent as View, targetType, maxDeep - 1, ignore)

    }


    /**
     *  从当前view查找指定要找的view,但是注意到同级view
     */
    private fun findDeepView(
        view: ViewGroup,
        targetType: KClass<*>,
        ignore: (View) -> Boolean,
        maxDeep: Int
    ): View? {
        // 从当前点递归查找当前parent的子view（深度优先）
        if (maxDeep < 0) {
            return null
        }


        // The search is depth-first in child order. Each child is tested before its subtree is
        // searched, and recursion stops once maxDeep drops below 0.
        KtExtentionsUtil.getChildViews(view).forEach {
            if (targetType.isInstance(it) && !ignore(it)) return it

            if (it is ViewGroup) {
                findDeepView(it, targetType, ignore, maxDeep - 1)?.apply {
                    return this
                }

            }

        }
        return null
    }

    override fun getFragment(): Fragment? {
        return this;
    }

    override fun currentGiftList(): List<GiftShowInfo?>? {
        return getCurrentGiftPage()?.currentGiftList()
    }

    override fun isDataEmpty(): Boolean {
        // Always reports data as present, whatever the child pages hold.
        return false
    }

    override fun getCurSelectedGiftInfo(): GiftShowInfo? {
        return getCurrentGiftPage()?.getCurSelectedGiftInfo()
    }

    override fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<Any?>? {
        return getCurrentGiftPage()?.getLorroViaViewObserver(pageIndex, giftIndex)
    }

    override fun reactCacheView() {
    }


    private fun getCurrentGiftPage(): QuadeLioPageFragment? {
        // When there is no pager, -1 makes getGiftPageAt return null.
        return getGiftPageAt(viewPager?.currentItem ?:-1)
    }

    private fun getGiftPageAt(realPosition: Int): QuadeLioPageFragment? {
        if (realPosition < 0)
            return null
        return viewPager?.let {
             // Assumes the adapter set in initViewPager. Any other adapter type would throw here.
             val adapterReal = it.adapter as PackagePagerAdapter
            adapterReal.getPageFragment(realPosition)
        }
    }


    private fun getGiftTipText(): TextView? {
        (mFirstLevelSlidingTab?.parent as ViewGroup?)?.let {
            // The ignore predicate never excludes a view, so the first NoFocusMarqueeTextView
            // found outward from the host tab strip's container is used.
            findOuterView(it, NoFocusMarqueeTextView::class, 6) { false } as NoFocusMarqueeTextView?
        }?.also {
            // Returns from getGiftTipText directly, skipping the error log.
            return it
        };

        Logger.error("GiftPackagerPagerFragment", "getGiftTipText null！！！！！！")
        return null
    }


}
