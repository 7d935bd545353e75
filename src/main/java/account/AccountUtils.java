package account;

import com.evberia.syhd.api.bean.UserInfoBean;

import java.util.HashMap;

import app.api.ApiFactory;
import app.util2.LogUtils;
import app.util2.PrefUtils;
import app.util2.StringUtils;
import com.zydm.base.statistics.analytics.Analytics;
import io.reactivex.Single;

/**
 * The signed-in account: its token lives in prefs under account.user.token, where the API's
 * common parameters read it.
 */
public class AccountUtils {
    public static final String TOKEN_KEY = "account.user.token";

    public static boolean isLoggedIn() {
        return !StringUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return PrefUtils.getStringOrEmpty(TOKEN_KEY);
    }

    /**
     * Signs in with the token the server gave; source says how ("phone", "wx", "register").
     */
    public static void saveTokenAndLogin(String token, String source) {
        PrefUtils.putString(TOKEN_KEY, token);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        Analytics.trackEvent(null, "login", params);
    }

    public static void clearAccount() {
        PrefUtils.remove(TOKEN_KEY);
    }

    public static Single<UserInfoBean> getUserInfo() {
        return ApiFactory.getUserApi().getUserInfo().executeOnMain();
    }

    /**
     * Asks the server for the account again, for example after a Taobao authorization.
     */
    public static void refreshInfo(String reason) {
        LogUtils.d("AccountUtils", "refreshInfo " + reason);
        getUserInfo().subscribe((info, error) -> {
        });
    }
}
