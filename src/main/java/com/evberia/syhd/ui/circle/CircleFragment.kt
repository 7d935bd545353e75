/*
 * Runs a search bar above a tabbed page. Typing asks CirclePresenter for suggestions, and a
 * suggestion tap or the keyboard's search key asks it to search. The presenter answers through the
 * ICirclePageView methods at the end, which show or hide the suggestion list or reload the current
 * tab's page with the keyword as its query. The keyword field links setKeyWord to the text
 * watcher, so text written by code does not start a new suggestion lookup.
 */
package com.evberia.syhd.ui.circle

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.evberia.syhd.R
import app.presenter.CirclePresenter
import com.evberia.syhd.presenter.view.ICirclePageView
import app.nav.launch.TabFragment
import app.nav.launch.PageArgs
import app.search.keyword.KeywordItem
import com.zydm.base.ext.setOnClickMethod
import com.zydm.base.ext.setVisible
import com.zydm.base.statistics.analytics.Analytics
import app.ui.item.ItemEventListener
import app.ui.item.ItemRegistry
import app.ui.item.ItemAdapter
import app.util2.KeyboardUtils
import app.util2.StringUtils
import app.widget.SimpleTextWatcher
import com.zydm.base.widgets.refreshview.PullToRefreshLayout
import com.zydm.base.widgets.refreshview.PullableListView

class CircleFragment : TabFragment(), ICirclePageView {
    private lateinit var thinkLayout: View
    /**
     * Set by setKeyWord just before it writes the edit text. The text watcher sees the match,
     * resets this to null and skips loading suggestions, so only typed text triggers a lookup.
     */
    private var keyword: String? = null

    private val presenter: CirclePresenter by lazy { CirclePresenter(this) }
    /**
     * Only taps on a row's root_layout run a search, and other clicked views in the row are
     * ignored. A null item becomes an empty search word.
     */
    private val thinkItemListener by lazy( {
        object : ItemEventListener<KeywordItem> {
            override fun onItemClick(model: KeywordItem, v: View) {
                val word: String = StringUtils.nullToEmpty(model.itemData)
                when(v.id) {
                    R.id.root_layout -> {
                        presenter.search(word)
                        KeyboardUtils.hideKeyboard(activity, view?.findViewById<EditText>(R.id.search_edit))
                    }
                }
            }
        }
    })
    /**
     * Built on first use, which is in initListView. Because of activity!!, that first use must
     * happen while the fragment is attached, or it throws.
     */
    private val suggestionAdapter: ItemAdapter by lazy( {
        val registry = ItemRegistry()
        registry.register(KeywordItem::class.java, thinkItemListener)
        registry.create(activity!!)
    })

    override fun setContentView(layoutResID: Int): View {
        return super.setContentView(R.layout.circle_fragment)
    }

    /**
     * Position 1 reports the publicity page and position 0 the daily top-sell page; other
     * positions report nothing.
     */
    override fun onTabPageShow(position: Int) {
        super.onTabPageShow(position)
        if (position == 1) {
            Analytics.getInstance().publicityPage()
        } else if (position == 0) {
            Analytics.getInstance().dailyTopSellPage()
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        initViews()
        initEditText()
        initListView()
        // Reports the same page as tab 0 once the views are set up.
        Analytics.getInstance().dailyTopSellPage()
    }

    private fun initViews() {
        thinkLayout = mRootView.findViewById<LinearLayout>(R.id.think_layout)
        // Pull-down refresh is turned off for the list holding the suggestions.
        mRootView.findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanPullDown(false)
        mRootView.findViewById<TextView>(R.id.cancel_btn).setOnClickMethod( { cancelSearch() } )
    }

    private fun cancelSearch() {
        mRootView.findViewById<EditText>(R.id.search_edit).setText("")
        KeyboardUtils.hideKeyboard(activity, view?.findViewById<EditText>(R.id.search_edit))
        mRootView.findViewById<EditText>(R.id.search_edit).clearFocus()
        hideSuggestionList()
        // Passing an empty string reloads the current page without a keyword, so cancelling also
        // drops the last search.
        showSearchResult("")
    }

    private fun initEditText() {
        mRootView.findViewById<EditText>(R.id.search_edit).apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setSingleLine()
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    val userInput = editable.toString().trim()
                    // The cancel button shows only while the trimmed input is non-empty, so input
                    // of only spaces hides it.
                    requireView().findViewById<TextView>(R.id.cancel_btn).setVisible(!StringUtils.isEmpty(userInput))
                    if (keyword == userInput) {
                        keyword = null
                        return
                    }
                    // Empty input is passed on to the presenter as well.
                    presenter.loadSuggestions(userInput)
                }
            })
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView?, actionId: Int, key: KeyEvent?): Boolean {
                    // IME_NULL is a hardware Enter, once pressed and once released.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && key?.action == KeyEvent.ACTION_DOWN)) {
                        // Searches the raw text, not the trimmed form the watcher works with.
                        presenter.search(text.toString())
                    }
                    // Returning true consumes every editor action, including the key-up half of
                    // Enter and other action ids, so the default handling for them does not run.
                    return true
                }

            })
        }
    }

    private fun initListView() {
        mRootView.findViewById<PullableListView>(R.id.list_view).adapter = suggestionAdapter
        mRootView.findViewById<PullableListView>(R.id.list_view).setOnTouchListener(object : View.OnTouchListener {
            // Any touch on the list hides the keyboard. Returning false leaves the touch to the
            // list, so scrolling and row clicks still work.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                KeyboardUtils.hideKeyboard(activity, this@CircleFragment.view?.findViewById<EditText>(R.id.search_edit))
                return false
            }
        })
    }

    override fun setKeyWord(keyword: String) {
        // This must be stored before setText, because the watcher runs inside setText and compares
        // the new text against it.
        this.keyword = keyword
        mRootView.findViewById<EditText>(R.id.search_edit).setText(keyword)
    }

    override fun hideSuggestionList() {
        suggestionAdapter.clear()
        thinkLayout.setVisible(false)
    }

    override fun showSearchResult(keyword: String) {
        hideSuggestionList()
        // Rebuilds the current tab page's args, keeping the type, path parameter and title and
        // replacing only the query. The cast assumes getArgs returns a PageArgs.
        getCurFragment().also {
            val pageArgs: PageArgs = it.getArgs() as PageArgs
            // The page reloads with the keyword as its query: "shoes" gives "?keyword=shoes", and
            // empty input the page without a query.
            val query = if (StringUtils.isEmpty(keyword)) null else "keyword=" + Uri.encode(keyword)
            it.setArgs(PageArgs(pageArgs.type, pageArgs.pathParam, query, pageArgs.title))
        }
    }

    override fun showSuggestionList(list: List<String>) {
        // An empty list hides the layout but leaves the adapter's old rows in place until the next
        // non-empty list replaces them.
        if (list.isEmpty()) {
            thinkLayout.setVisible(false)
            return
        }
        thinkLayout.setVisible(true)
        suggestionAdapter.setData(list)
    }
}
