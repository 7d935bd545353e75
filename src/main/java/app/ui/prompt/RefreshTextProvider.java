/*
 * Maps integer refresh and load states to display strings from resources.
 */
package app.ui.prompt;

import com.evberia.syhd.R;
import app.util2.ScreenUtils;

public class RefreshTextProvider {

    public String getRefreshText(int refreshState, boolean isReadReader) {
        int msgId;
        // Only 0 and 2 have their own text; every other state, negatives included, reports
        // failure.
        switch (refreshState) {
            case 0:
                msgId = R.string.refresh_succeed;
                break;
            case 2:
                msgId = R.string.load_temporary_not_data;
                break;
            default:
                msgId = R.string.refresh_fail;
        }
        return ScreenUtils.getStringRes(msgId);
    }

    public String getLoadText(int loadState, boolean isReadReader) {
        String msg;
        switch (loadState) {
            case 0:
                msg = ScreenUtils.getStringRes(R.string.pull_to_refresh);
                break;
            case 1:
                msg = ScreenUtils.getStringRes(R.string.release_to_refresh);
                break;
            case 2:
                msg = ScreenUtils.getStringRes(R.string.refreshing);
                break;
            case 4:
                // State 4 gives no text when isReadReader is true; LoadMoreFooter always passes
                // false.
                if (isReadReader) {
                    msg = "";
                } else {
                    msg = ScreenUtils.getStringRes(R.string.loading);
                }
                break;
            // Unlisted states such as 3 return no text, which LoadMoreFooter.setLoadState treats
            // as "keep the current text".
            default:
                msg = "";
        }
        return msg;
    }
}
