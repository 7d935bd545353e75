/*
 * Central set of static launchers that build an Intent per screen and pass any argument under the
 * single extra key data_key. Most then start through startIntentGuarded. Several launchers first
 * check AccountUtils.isLoggedIn and open the login screen instead. startIntentGuarded drops the
 * start when the activity is null or finishing, or, when guarded, when the shared TooFastChecker
 * reports a too-quick repeat. It then applies a slide transition. openLink maps an ad link's
 * numeric type to the argument object handed to ContainerActivity.
 */
package app.nav.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UserTransfer;
import com.evberia.syhd.ui.HomeActivity;
import com.evberia.syhd.ui.base.ContainerActivity;
import com.evberia.syhd.ui.details.DetailsActivity;
import com.evberia.syhd.ui.mine.AboutActivity;
import com.evberia.syhd.ui.mine.DeveloperActivity;
import com.evberia.syhd.ui.mine.UserInfoActivity;
import com.evberia.syhd.ui.mine.cash.CashOutActivity;
import com.evberia.syhd.ui.mine.cash.CashOutBindingActivity;
import com.evberia.syhd.ui.mine.cash.CashOutResultActivity;
import com.evberia.syhd.ui.mine.cash.pwd.PwdCaptchaActivity;
import com.evberia.syhd.ui.mine.cash.pwd.PwdSetActivity;
import com.evberia.syhd.ui.mine.cash.pwd.PwdSucceedActivity;
import com.evberia.syhd.ui.mine.login.CaptchaActivity;
import com.evberia.syhd.ui.mine.login.InviteActivity;
import com.evberia.syhd.ui.mine.login.LoginActivity;
import com.evberia.syhd.ui.search.SearchActivity;
import com.evberia.syhd.ui.share.ShareActivity;

import app.json.TooFastChecker;
import com.zydm.base.statistics.analytics.Analytics;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.bridge.PageType;
import account.AccountUtils;

/**
 * 所有的页面跳转都在此集中管理
 */
public class AppNavigator {

    /**
     * A single checker is shared by every guarded start, so its too-fast state is not kept per
     * screen.
     */
    public static TooFastChecker tooFastChecker = new TooFastChecker();

    public static void openCashOut(Activity activity) {
        // This starts the activity directly, so neither the rapid-tap check nor the slide
        // transition applies here.
        activity.startActivity(new Intent(activity, CashOutActivity.class));
    }

    public static void openCashOutBinding(Activity activity) {
        // Unlike openCashOut, binding requires a login, and without one only the login screen
        // opens.
        if (!AccountUtils.isLoggedIn()) {
            openLogin(activity);
            return;
        }
        Intent intent = new Intent(activity, CashOutBindingActivity.class);
        startIntent(activity, intent);
    }

    public static void openWeixin(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();// 打开微信
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. In that case nothing opens and the user gets no feedback.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            return;
        }
        startIntent(activity, intent);
    }

    public static void openDeveloper(Activity activity) {
        Intent intent = new Intent(activity, DeveloperActivity.class);
        startIntent(activity, intent);
    }

    public static void openDetails(Activity activity, Parcelable parcelable) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        // Each receiving screen reads its argument from data_key, so the key must stay identical
        // across these launchers.
        intent.putExtra("data_key", parcelable);
        startIntent(activity, intent);
    }

    public static void openUserInfo(Activity activity, UserInfoArgs params) {
        // Analytics records a login event on the redirect path, and setupPage only when the
        // profile screen actually opens.
        if (!AccountUtils.isLoggedIn()) {
            Analytics.getInstance().accountLogin();
            openLogin(activity);
            return;
        }
        Analytics.getInstance().setupPage();
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("data_key", params);
        startIntent(activity, intent);
    }

    public static void openSearch(Activity activity, SearchArgs args) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("data_key", args);
        startIntent(activity, intent);
    }

    public static void openShare(Activity activity, ShareArgs args) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("data_key", args);
        startIntent(activity, intent);
    }

    public static void openAbout(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        startIntent(activity, intent);
    }

    public static void openCaptcha(Activity activity, CaptchaArgs args) {
        Intent intent = new Intent(activity, CaptchaActivity.class);
        intent.putExtra("data_key", args);
        startIntent(activity, intent);
    }

    public static void openInvite(Activity activity, String wxCode) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("data_key", wxCode);
        startIntent(activity, intent);
    }

    public static void openLink(Activity activity, AdLink link) {
        // An empty url returns before the type is read, so no analytics event or toast fires.
        if (StringUtils.isEmpty(link.getUrl())) {
            return;
        }
        LinkArgs data = null;
        int type = link.getType();
        // 1: goods detail, 2: single page, 3: plain web link
        switch (type) {
            case 1:
                Analytics.getInstance().commodityDetail(link.getGoodsId(), link.getUrl());
                data = new PageArgs(PageType.goodDetail, link.getUrl(), null, null);
                break;
            case 2:
                data = new PageArgs(PageType.singlePage, link.getUrl(), null, null);
                break;
            case 3:
                data = new LinkArgs(link.getUrl());
                break;
            default:
                ToastUtils.showToast("不支持的类型LinkType：" + link.getType());
                break;
        }
        // data stays null only in the default branch, so an unknown type never opens the
        // container.
        if (data != null) {
            openContainer(activity, data);
        }
    }

    public static void openSucceed(Activity activity, ResetFlagArgs args) {
        Intent intent = new Intent(activity, PwdSucceedActivity.class);
        intent.putExtra("data_key", args);
        startIntent(activity, intent);
    }

    public static void openPwdSet(Activity activity, PwdSetArgs args) {
        Intent intent = new Intent(activity, PwdSetActivity.class);
        intent.putExtra("data_key", args);
        startIntent(activity, intent);
    }

    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        //清空返回栈
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(activity, intent);
    }

    public static void openContainer(Activity activity, Parcelable parcelable) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("data_key", parcelable);
        startIntent(activity, intent);
    }

    public static void openContainerIfLoggedIn(Activity activity, Parcelable parcelable) {
        // This is the same login gate as the other protected launchers. The parcelable is dropped
        // when the user is redirected.
        if (!AccountUtils.isLoggedIn()) {
            openLogin(activity);
            return;
        }
        openContainer(activity, parcelable);
    }

    public static void openPwdCaptcha(Activity activity, ResetFlagArgs resetFlagArgs) {
        Intent intent = new Intent(activity, PwdCaptchaActivity.class);
        intent.putExtra("data_key", resetFlagArgs);
        startIntent(activity, intent);
    }

    public static void openCashOutResult(Activity activity, UserTransfer userTransfer) {
        Intent intent = new Intent(activity, CashOutResultActivity.class);
        intent.putExtra("data_key", userTransfer);
        startIntent(activity, intent);
    }

    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        startIntent(activity, intent);
    }

    public static void startIntent(Activity activity, Intent intent) {
        // Every launcher that routes through here gets the rapid-tap check by default.
        startIntentGuarded(activity, intent, true);
    }

    /**
     * @param guarded true点击防护
     */
    public static void startIntentGuarded(Activity activity, Intent intent, boolean guarded) {
        // A null or finishing activity drops the request silently, and a too-fast repeat does the
        // same when guarded.
        if (activity != null && !activity.isFinishing()) {
            if (guarded) {
                if (tooFastChecker.isTooFast()) return;
            }
            activity.startActivity(intent);
            // This has to follow startActivity to set the transition for that start. It is skipped
            // whenever the start is dropped above.
            activity.overridePendingTransition(
                    R.anim.from_right_to_left,
                    R.anim.from_left_to_right
            );
        }
    }
}
