/*
 * Extension properties that find each view of the search screen by id on any Activity. Each read
 * calls findViewById again, with no caching. They only work after the activity has set a layout
 * that holds these ids.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evberia.syhd.R
import com.zydm.base.widgets.refreshview.PullableListView

/**
 * The views of layout activity_search by id, as properties of the activity that shows it.
 */
val Activity.search_edit: EditText get() = findViewById(R.id.search_edit)
val Activity.cancel_btn: TextView get() = findViewById(R.id.cancel_btn)
/**
 * This list is a PullableListView, so when it sits in a PullToRefreshLayout, scrolling to its end
 * asks that layout to load more.
 */
val Activity.list_view: PullableListView get() = findViewById(R.id.list_view)
val Activity.search_single_ad: ImageView get() = findViewById(R.id.search_single_ad)
val Activity.search_ad_layout: LinearLayout get() = findViewById(R.id.search_ad_layout)
val Activity.search_double_ad_1: ImageView get() = findViewById(R.id.search_double_ad_1)
val Activity.search_double_ad_2: ImageView get() = findViewById(R.id.search_double_ad_2)
val Activity.search_result_fragment: FrameLayout get() = findViewById(R.id.search_result_fragment)
