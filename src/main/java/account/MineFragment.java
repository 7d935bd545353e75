/*
 * Builds the account tab's rows in onCreateView and refreshes its login state in onResume. Each
 * page row is wired through bindPage, which titles the row from its PageType and chooses how to
 * open it by whether that type needs login. On each resume the login row is hidden when a token is
 * stored, and in that case the current account is fetched to fill passwordTime, which the profile
 * row passes on when tapped.
 */
package account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UserCurrentBean;
import com.lib.base.data.ApiCallback;

import app.api.ApiFactory;
import app.bridge.PageType;
import app.nav.launch.AppNavigator;
import app.nav.launch.UserInfoArgs;
import app.nav.launch.PageArgs;
import app.ui.page.BaseFragment;

/**
 * The "mine" tab: the account's own pages. Login-only pages send a logged-out user to login.
 */
public class MineFragment extends BaseFragment {
    /**
     * Stays 0 until a current-info reply arrives, so a profile tap before then, or while logged
     * out, passes 0 to UserInfoArgs.
     */
    public long passwordTime;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine);
        bindPage(R.id.mine_profit, PageType.profit);
        bindPage(R.id.mine_vault, PageType.vault);
        bindPage(R.id.mine_order, PageType.order);
        bindPage(R.id.mine_fans, PageType.fans);
        bindPage(R.id.mine_collection, PageType.collection);
        bindPage(R.id.mine_message, PageType.message);
        bindPage(R.id.mine_novice_guide, PageType.noviceGuide);
        bindPage(R.id.mine_problem, PageType.problem);
        findView(R.id.mine_login).setOnClickListener(v -> AppNavigator.openLogin(getActivity()));
        // passwordTime is read at tap time, not when the listener is set, so the value from the
        // latest fetch is the one passed.
        findView(R.id.mine_profile).setOnClickListener(v -> AppNavigator.openUserInfo(getActivity(), new UserInfoArgs(passwordTime)));
        findView(R.id.mine_about).setOnClickListener(v -> AppNavigator.openAbout(getActivity()));
        findView(R.id.mine_developer).setOnClickListener(v -> AppNavigator.openDeveloper(getActivity()));
    }

    /**
     * The view behind id must be a TextView, because its text is replaced by the type's title.
     */
    public void bindPage(int id, PageType type) {
        TextView entry = findView(id);
        entry.setText(type.getTitle());
        entry.setOnClickListener(v -> {
            // Checked on each tap rather than at binding, so the route follows the type's flag
            // each time.
            if (type.getRequiresLogin()) {
                AppNavigator.openContainerIfLoggedIn(getActivity(), new PageArgs(type));
            } else {
                AppNavigator.openContainer(getActivity(), new PageArgs(type));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean loggedIn = AccountUtils.isLoggedIn();
        // Rechecked on every resume, so coming back from login hides the row without rebuilding
        // the view.
        findView(R.id.mine_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        if (loggedIn) {
            // Only onSuccess is overridden, so on a failed request passwordTime keeps its earlier
            // value.
            ApiFactory.getUserApi().currentInfo().executeOnMain().subscribe(new ApiCallback<UserCurrentBean>() {
                @Override
                public void onSuccess(UserCurrentBean bean) {
                    passwordTime = bean.passwordTime;
                }
            });
        }
    }
}
