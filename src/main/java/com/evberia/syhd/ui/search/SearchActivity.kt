/*
 * Runs a search screen whose text box feeds SearchPresenter and whose views are filled by the
 * presenter through the ISearchPageView callbacks. Typing asks the presenter for suggestions.
 * Pressing search, tapping a suggestion or tapping a history word all call mPresenter.search, each
 * with its own label string. The presenter answers by showing ads, hot words, history, the
 * suggestion list or a WebFragment with results. mSetKeyWord is shared between setKeyWord and the
 * text watcher, so text the presenter puts in the box does not start a new suggestion request.
 */
package com.evberia.syhd.ui.search

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.evberia.syhd.R
import com.evberia.syhd.api.bean.AdBean
import com.evberia.syhd.api.bean.HotWordsItemBean
import app.presenter.SearchPresenter
import com.evberia.syhd.presenter.view.ISearchPageView
import app.nav.launch.AdLink
import app.nav.launch.AppNavigator
import app.nav.launch.SearchArgs
import app.nav.launch.LinkArgs
import app.nav.launch.WebFragment
import app.search.keyword.KeywordItem
import com.zydm.base.ext.loadUrl
import com.zydm.base.ext.setOnClickMethod
import com.zydm.base.ext.setVisible
import app.widget.SimpleTextWatcher
import app.presenter.Presenter
import com.zydm.base.statistics.analytics.Analytics
import app.base.BaseRefreshActivity
import app.ui.item.ItemEventListener
import app.ui.item.ItemRegistry
import app.util2.CollectionUtils
import app.util2.KeyboardUtils
import app.util2.ScreenUtils
import app.util2.StringUtils
import com.zydm.base.widgets.FlowLayout
import com.zydm.base.widgets.refreshview.PullToRefreshLayout
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseRefreshActivity(), ISearchPageView {


  // The cast throws if the intent carries no SearchArgs under "data_key".
  private val mPageArgs by lazy { intent.getParcelableExtra<SearchArgs>("data_key") as SearchArgs }
  // Created on first use. createPresenter returns this same instance, and every listener below
  // calls it.
  private val mPresenter by lazy { SearchPresenter(this) }
  // Only a click on the row's root_layout starts a search; clicks on other child views are
  // ignored. Null item data becomes an empty keyword.
  private val mThinkWordClickListener by lazy {
    object : ItemEventListener<KeywordItem> {
      override fun onItemClick(itemView: KeywordItem, view: View) {
        val keyword = StringUtils.nullToEmpty(itemView.itemData)
        if (view.id == R.id.root_layout) {
          mPresenter.search(keyword, "联想搜索")
        }
      }
    }
  }
  // Built lazily when initListView assigns it. Each suggestion string is shown as a KeywordItem
  // row bound to the click listener above.
  private val mAdapter by lazy {

    val registry = ItemRegistry()
    registry.setCurPage(this)
    registry.register(KeywordItem::class.java, mThinkWordClickListener)
    registry.create(activity)
  }
  // Holds text set by setKeyWord until the watcher sees it; null at all other times.
  private var mSetKeyWord: String? = null

  // Clearing the text fires the watcher with empty input, which hides cancel_btn and calls
  // loadSuggestion with an empty string.
  private fun cancelSearch() {
    search_edit.setText("")
    KeyboardUtils.hideKeyboard(this, search_edit)
    search_edit.clearFocus()
  }

  // Assigned in initView; reading any of these before createPresenter runs throws
  // UninitializedPropertyAccessException.
  private lateinit var mMainLayout: View
  private lateinit var mMainHotLayout: FlowLayout
  private lateinit var mMainHistoryLayout: FlowLayout
  private lateinit var mResultLayout: View
  private lateinit var mThinkLayout: View

  private fun initEditText() {
    search_edit.imeOptions = EditorInfo.IME_ACTION_SEARCH
    search_edit.setSingleLine()
    search_edit.addTextChangedListener(object : SimpleTextWatcher() {
      override fun afterTextChanged(s: Editable?) {
        // Input is trimmed before the comparison, so "  abc " is handled as "abc".
        val userInput = s.toString().trim()
        cancel_btn.setVisible(!StringUtils.isEmpty(userInput))
        // Text set through setKeyWord does not trigger a suggestion request
        if (mSetKeyWord == userInput) {
          // Resetting here means only one matching change is skipped: setKeyWord("abc") is ignored
          // once, then typing "abcd" loads suggestions.
          mSetKeyWord = null
          return
        }
        mPresenter.loadSuggestion(userInput)
      }
    })
    search_edit.setOnEditorActionListener { _, actionId, event ->
      // A hardware Enter comes as IME_NULL, once pressed and once released.
      if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event?.action == KeyEvent.ACTION_DOWN)) {
        // Unlike the watcher, the untrimmed text is sent to search.
        val keyword = search_edit.text.toString()
        mPresenter.search(keyword, "点击搜索")
      }
      // Returning true consumes every editor action, including ones that did not start a search.
      true
    }
    // A keyword in the page args starts a search right away, during createPresenter.
    if (!StringUtils.isEmpty(mPageArgs.keyword)) {
      mPresenter.search(mPageArgs.keyword, "剪贴板搜索")
    }
    Analytics.getInstance().search(mPageArgs.source)
  }

  private fun initListView() {
    list_view.adapter = mAdapter
    // Returning false hides the keyboard on touch but still lets the list handle the touch and
    // scroll.
    list_view.setOnTouchListener { _, _ ->
      KeyboardUtils.hideKeyboard(this, search_edit)
      false
    }
  }

  private fun initView() {
    mMainLayout = findViewById(R.id.search_main_layout)
    mMainHistoryLayout = mMainLayout.findViewById(R.id.history_word_layout)
    mMainHotLayout = mMainLayout.findViewById(R.id.hot_word_layout)
    mResultLayout = findViewById(R.id.search_result_fragment)
    mThinkLayout = findViewById(R.id.pull_layout)

    mMainLayout.findViewById<TextView>(R.id.history_delete_all).setOnClickMethod { mPresenter.clearHistory() }
    cancel_btn.setOnClickMethod { cancelSearch() }
  }

  override fun createPresenter(savedInstanceState: Bundle?): Presenter<*> {
    // The layout must be set before initView, because findViewById and the synthetic views need
    // it.
    setContentView(R.layout.activity_search)
    initView()
    initEditText()
    initListView()
    return mPresenter
  }

  // The single ad and the two-ad layout are shown one at a time; this hides the two-ad layout.
  override fun showSingleAd(adBean: AdBean) {
    search_single_ad.setVisible(true)
    search_ad_layout.setVisible(false)
    search_single_ad.loadUrl(adBean.picUrl)
    search_single_ad.setOnClickMethod {
      Analytics.getInstance().searchAdClick(adBean.title)
      AppNavigator.openLink(activity, AdLink("searchAds", adBean.linkType, adBean.link))
    }
    Analytics.getInstance().searchAdExposure(adBean.title)
  }

  override fun setRefreshLayout(pullLayout: PullToRefreshLayout?) {
    super.setRefreshLayout(pullLayout)
    // Pulling down to refresh is turned off on this screen.
    pullLayout?.setCanPullDown(false)
  }

  override fun showSearchResult(searchArgs: LinkArgs) {
    mThinkLayout.setVisible(false)
    KeyboardUtils.hideKeyboard(activity, search_edit)
    search_result_fragment.setVisible(true)
    // When a WebFragment already sits in web_view, it gets the new args instead of a second one
    // being added, so repeated searches reuse one fragment.
    val currentFragment = supportFragmentManager.findFragmentById(R.id.web_view)
    if (currentFragment !is WebFragment) {
      val fragment = WebFragment()
      fragment.setArgs(searchArgs)
      val transaction = supportFragmentManager.beginTransaction()
      transaction.add(R.id.web_view, fragment)
      transaction.commit()
    } else {
      currentFragment.setArgs(searchArgs)
    }
  }

  override fun setKeyWord(keyword: String) {
    // The flag is set before setText because setText runs the watcher at once.
    mSetKeyWord = keyword
    search_edit.setText(keyword)
  }

  // Needs at least two entries. Entries past index 1 are ignored, and fewer than two throws
  // IndexOutOfBoundsException.
  override fun showDoubleAd(itemList: ArrayList<AdBean>) {
    search_single_ad.setVisible(false)
    search_ad_layout.setVisible(true)
    val firstAd = itemList[0]
    search_double_ad_1.loadUrl(firstAd.picUrl)
    search_double_ad_1.setOnClickMethod {
      // The 0 or 1 passed to analytics tells which slot was clicked.
      Analytics.getInstance().searchDoubleAdClick(firstAd.title, 0)
      AppNavigator.openLink(activity, AdLink("searchAds", firstAd.linkType, firstAd.link))
    }

    val secondAd = itemList[1]
    search_double_ad_2.loadUrl(secondAd.picUrl)
    search_double_ad_2.setOnClickMethod {
      Analytics.getInstance().searchDoubleAdClick(secondAd.title, 1)
      AppNavigator.openLink(activity, AdLink("searchAds", secondAd.linkType, secondAd.link))
    }
    Analytics.getInstance().searchDoubleAdExposure(firstAd.title, 0)
    Analytics.getInstance().searchDoubleAdExposure(secondAd.title, 1)
  }

  override fun showHotWords(recWords: ArrayList<HotWordsItemBean>) {
    // Old views are cleared first, so each call replaces the hot words instead of adding to them.
    mMainHotLayout.removeAllViews()
    for (bean in recWords) {
      val item: View = ScreenUtils.inflateView(this, R.layout.search_hot_word_item, mMainHotLayout)
      item.findViewById<TextView>(R.id.word).text = bean.title
      item.setOnClickMethod {
        // A hot word opens its link rather than starting a search.
        AppNavigator.openLink(this, AdLink("searchHotWords", bean.linkType, bean.link))
      }
      mMainHotLayout.addView(item)
    }
  }

  override fun showPage(thinkWords: ArrayList<String>) {
    // When the list is null or empty, the layout is hidden but the adapter keeps its old rows;
    // hideThinkWords clears them.
    if (CollectionUtils.isNullOrEmpty(thinkWords)) {
      mThinkLayout.setVisible(false)
    } else {
      mThinkLayout.setVisible(true)
      mAdapter.setData(thinkWords)
    }
  }

  override fun showHistory(history: ArrayList<String>) {
    mMainHistoryLayout.removeAllViews()
    for (historyWord in history) {
      val item = ScreenUtils.inflateView(this, R.layout.search_history_word_item, mMainHistoryLayout)
      val textView = item.findViewById<TextView>(R.id.word)
      textView.text = historyWord
      item.setOnClickMethod { mPresenter.search(historyWord, "历史搜索") }
      // The delete view on each item sends only that word to deleteHistory, while tapping the rest
      // of the item searches for it.
      item.findViewById<View>(R.id.del_item).setOnClickMethod { mPresenter.deleteHistory(historyWord) }
      mMainHistoryLayout.addView(item)
    }
  }

  override fun hideAd() {
    search_single_ad.setVisible(false)
    search_ad_layout.setVisible(false)
  }

  override fun hideSearchResult() {
    mResultLayout.setVisible(false)
  }

  override fun hideThinkWords() {
    mAdapter.clear()
    mThinkLayout.setVisible(false)
  }

  override fun onBackPressed() {
    // The first back press clears the box and removes focus; the next one leaves the screen.
    if (search_edit.hasFocus()) {
      cancelSearch()
    } else {
      super.onBackPressed()
    }
  }

}
