/*
 * Shows a row of tab titles above a swipeable pager whose pages are WebFragment instances, both
 * built from a TabPageArgs read from the fragment arguments. setArgs must store that value before
 * the view is created, because onCreateView reads it through args to fill both the indicator and
 * the adapter. The navigator renders one selectable text item per title plus an underline
 * indicator. A click on an item moves the pager, and the page-change listener forwards scroll and
 * selection events back to the indicator so the two stay in step. Subclasses hook onTabPageShow to
 * react when a page is selected.
 */
package app.nav.launch

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.page.BaseFragment
import app.util2.ScreenUtils
import app.widget.TabPagerAdapter
import com.evberia.syhd.R
import com.evberia.syhd.ui.base.tab.IndicatorNavigator
import com.evberia.syhd.ui.base.tab.MagicIndicator
import com.evberia.syhd.ui.base.tab.PageEnableViewPager
import indicator.adapter.IndicatorAdapter
import indicator.listener.IndicatorListener
import com.evberia.syhd.ui.base.tab.listener.LineIndicator
import indicator.view.ItemStateListener
import indicator.view.SelectableTextView

open class TabFragment : BaseFragment() {
    protected lateinit var mViewPager: PageEnableViewPager
    private lateinit var mMagicIndicator: MagicIndicator
    private lateinit var mAdapter: TabPagerAdapter

    /**
     * Reads the TabPageArgs stored under "data_key" by setArgs; throws if there are no arguments
     * or no such value, so setArgs must run before any access.
     */
    val args: TabPageArgs
        get() = (arguments?.getParcelable("data_key") as TabPageArgs?)!!

    /**
     * Called after the indicator has been told about each page selection; empty by default so
     * subclasses can override it.
     */
    protected open fun onTabPageShow(position: Int) {}
    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        setContentLayout(R.layout.fragment_tab)
        mViewPager = findView(R.id.view_pager)
        mMagicIndicator = findView(R.id.magic_indicator)
        // initTab must run first: the pager listener added in initViewPager dispatches to the
        // navigator set up there.
        initTab()
        initViewPager()
    }

    private fun initTab() {
        val titles = args.titles
        val navigator = IndicatorNavigator(requireContext())
        navigator.adapter = object : IndicatorAdapter() {
            // The item count comes from titles while the page count comes from pages, so a title
            // index only reaches a page when the two lists have matching sizes.
            override fun getCount(): Int = titles.size

            override fun createIndicator(context: Context?): IndicatorListener? {
                val indicator = LineIndicator(context)
                indicator.mode = LineIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtils.dpToPx(2f)
                indicator.lineWidth = ScreenUtils.dpToPx(15f)
                indicator.paint.color = ScreenUtils.getColor(R.color.theme_color)
                return indicator
            }

            override fun createItem(context: Context, index: Int): ItemStateListener? {
                val textView = SelectableTextView(requireContext())
                textView.normalColor = ScreenUtils.getColor(R.color.text_black)
                textView.selectedColor = ScreenUtils.getColor(R.color.theme_color)
                textView.setPadding(ScreenUtils.dpToPx(18f), 0, ScreenUtils.dpToPx(18f), 0)
                textView.setText(titles[index])
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Setting currentItem fires onPageSelected on the listener below, which updates
                // the indicator and calls onTabPageShow.
                textView.setOnClickListener { mViewPager.currentItem = index }
                return textView
            }
        }
        mMagicIndicator.setNavigator(navigator)
    }

    private fun initViewPager() {
        val pages = args.pages
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mMagicIndicator.dispatchPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                mMagicIndicator.dispatchPageSelected(position)
                onTabPageShow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mMagicIndicator.dispatchScrollStateChanged(state)
            }
        })
        // Each position gets a new WebFragment built with pages[position]; the child fragment
        // manager ties those pages to this fragment, and pages.size is passed as the page count.
        mAdapter = object : TabPagerAdapter(childFragmentManager, pages.size) {
            override fun getItem(position: Int): Fragment {
                val webFragment = WebFragment()
                webFragment.setArgs(pages[position])
                return webFragment
            }
        }
        mViewPager.adapter = mAdapter
    }

    /**
     * Casts the adapter's primaryItem to WebFragment; it fails if called before initViewPager has
     * assigned mAdapter or while no primary page is set.
     */
    fun getCurFragment(): WebFragment {
        return mAdapter.primaryItem as WebFragment
    }

    /**
     * Replaces any existing arguments with a new Bundle holding only args under "data_key".
     */
    fun setArgs(args: TabPageArgs) {
        arguments = Bundle().also { it.putParcelable("data_key", args) }
    }
}
