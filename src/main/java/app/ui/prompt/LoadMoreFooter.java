/*
 * Builds the load-more footer inside a PullToRefreshLayout and keeps its status text in step with
 * load and refresh states. The constructor inflates the footer and adds it to the layout at once.
 * The state setters turn int states into text through a replaceable RefreshTextProvider, and
 * layoutFooter places the footer below the list area.
 */
package app.ui.prompt;

import com.evberia.syhd.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zydm.base.widgets.refreshview.PullToRefreshLayout;

import app.util2.StringUtils;

public class LoadMoreFooter {

    public ViewGroup footerView;
    public PullToRefreshLayout pullLayout;
    public TextView stateText;
    public Context context;
    public RefreshTextProvider textProvider;

    public LoadMoreFooter(Context context, PullToRefreshLayout refreshLayout) {
        textProvider = new RefreshTextProvider();
        this.context = context;
        this.pullLayout = refreshLayout;
        // initView runs last because it reads context and pullLayout, both assigned just above.
        initView();
    }

    public ViewGroup getFooterView() {
        return footerView;
    }

    public void setRefreshState(int refreshState) {
        stateText.setText(textProvider.getRefreshText(refreshState, false));
    }

    public void layoutFooter(int listViewTop, int height) {
        // The top edge is listViewTop + height and the measured size is kept; e.g. top 0, height
        // 1200 and measured height 90 give bounds from 1200 to 1290.
        footerView.layout(0, listViewTop + height, footerView.getMeasuredWidth(),
                footerView.getMeasuredHeight() + (listViewTop + height));
    }

    public void setTextProvider(RefreshTextProvider textProvider) {
        // Null is ignored, so textProvider is never null after construction.
        if (textProvider == null) {
            return;
        }
        this.textProvider = textProvider;
    }

    public final void initView() {
        footerView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.pull_load_more_layout, null);
        pullLayout.addView(footerView);

        int color = pullLayout.getLoadMoreBgColor();
        if (color != 0) {
            footerView.setBackgroundColor(color);
        }

        stateText = (TextView) footerView.findViewById(R.id.load_state_tv);

        // This runs after the color above, so a ColorDrawable background on the layout replaces
        // that color with transparent.
        if (pullLayout.getBackground() instanceof ColorDrawable) {
            footerView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setLoadState(int loadState) {
        // With no more data the fixed no-data text wins, whatever loadState is.
        if (!pullLayout.hasMoreData()) {
            stateText.setText(R.string.load_temporary_not_data);
            return;
        }

        String msg = textProvider.getLoadText(loadState, false);
        // States with no text, such as 3, leave the previous text showing.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        stateText.setText(msg);
    }
}
