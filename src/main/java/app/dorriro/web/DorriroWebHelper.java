/*
 * Opens trade URLs through the Alibaba Baichuan trade SDK, optionally inside a caller's WebView,
 * and drives an account-linking round trip. loginAndAuthorize needs an app login, then runs the
 * SDK login and opens an authorize URL whose redirect points at the API host's authorize path,
 * with the app token in state. When a WebView is passed, the client from createAuthWebViewClient
 * lets the authorize path and any non-API URL load normally. Any other API-host URL is fetched in
 * the background, and a success code refreshes the account and steps the WebView back.
 */
package app.dorriro.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import app.api3.ApiHosts;
import app.api3.ApiRequest;
import app.error.ApiError;
import com.common.base.request.RequestCallback;
import app.rx.SchedulerProvider;
import com.zydm.base.statistics.analytics.Analytics;
import app.util2.LogUtils;
import account.AccountUtils;
import app.nav.launch.AppNavigator;
import app.nav.launch.LinkArgs;

import org.json.JSONObject;

import io.reactivex.Completable;

/**
 * Opens trade pages through the Dorriro SDK and handles the authorization round trip back to the
 * app's API host.
 */
public class DorriroWebHelper {

    /**
     * WebViewClient used when a trade page is opened inside a given WebView
     */
    public static WebViewClient createAuthWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.info("AliSdk", "shouldOverrideUrlLoading start : url:" + url);
                // The authorize path is matched by substring, so it still loads normally with a
                // query string after it. A URL whose scheme, host or port differs from the API
                // host also falls through to default loading. Only the remaining API-host paths
                // are intercepted.
                if (url.contains(ApiHosts.getDefaultHost() + "/api/auth/authorize") || !isApiHostUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // request the api url in the background; on success refresh and go back on the main thread
                    Completable.fromAction(() -> {
                        // The request runs synchronously here, on the io scheduler chosen below,
                        // so it does not block the WebView thread.
                        ApiRequest request = ApiRequest.create(url);
                        request.run();
                        String data = request.getResponseBody();
                        // A body that is not JSON makes this constructor throw, which fails the
                        // Completable just as a nonzero code does.
                        JSONObject json = new JSONObject(data);
                        int code = json.optInt("code");
                        String message = json.optString("message");
                        // Only code 0 counts as success. optInt yields 0 for a missing code, so a
                        // JSON body without a code field also passes.
                        if (code != 0) {
                            throw new ApiError(code, message, url);
                        }
                        LogUtils.info("AliSdk", "shouldOverrideUrlLoading 成功 : data:" + data);
                    }).subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.ui())
                            .subscribe(new RequestCallback() {
                                @Override
                                public void onError(ApiError error) {

                                }

                                @Override
                                public void onSuccess() {
                                    // This callback runs on the ui scheduler, which goBack needs
                                    // because WebView calls belong to the main thread.
                                    AccountUtils.refreshInfo("aliAuth");
                                    view.goBack();
                                }
                            });
                    // Returning true stops the WebView from loading the intercepted URL itself.
                    // The background request above handles it instead.
                    return true;
                }
            }
        };
    }

    /**
     * Scheme and host compare case-insensitively and ports exactly. Uri.getPort gives -1 when no
     * port is written, so a URL with an explicit :443 does not match a host given without one.
     */
    private static boolean isApiHostUrl(String url) {
        Uri target = Uri.parse(url);
        Uri api = Uri.parse(ApiHosts.getDefaultHost());
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(api.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(api.getScheme())
                && target.getPort() == api.getPort();
    }

    public static void loginAndAuthorize(Activity activity, WebView webView) {
        // Without an app login this only opens the login screen, and the caller has to start the
        // flow again afterwards.
        if (!AccountUtils.isLoggedIn()) {
            AppNavigator.openLogin(activity);
            return;
        }
        LogUtils.debug("AliSdk", "获取淘宝用户信息: login");
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Analytics.getInstance().taobaoAuthorize();
                LogUtils.debug("AliSdk", "获取淘宝用户信息: onSuccess");
                String token = AccountUtils.getToken();

                // redirect_uri points at the API host's authorize path, the same path the auth
                // WebViewClient lets load normally. state carries the app account token, URL-encoded.
                LinkArgs args = new LinkArgs("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_APP_KEY&redirect_uri=" +
                        ApiHosts.getDefaultHost() + "/api/auth/authorize&view=wap&state=" + Uri.encode(token));

                // The auth client attaches only because a WebView is passed. With a null webView
                // the redirect back to the API host is not intercepted by this class.
                DorriroWebHelper.openUrlWithView(activity, args.getLinkUrl(), webView);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed or cancelled SDK login is only logged, and nothing else is opened.
                LogUtils.debug("AliSdk", "获取淘宝用户信息: code" + code + "  " + msg);
            }
        });
    }

    public static void openUrl(Activity activity, String url) {
        openByUrl(activity, url, null);
    }

    public static void openUrlWithView(Activity activity, String url, WebView webView) {
        openByUrl(activity, url, webView);
    }

    /**
     * OpenType.Auto leaves the choice between the native app and a page to the SDK. If a native
     * launch fails, the fail mode sends the user to the browser instead.
     */
    public static void openByUrl(Activity activity, String url, WebView webView) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpBROWER);
        AlibcTrade.openByUrl(activity,
                "",
                url,
                webView,
                webView == null ? null : createAuthWebViewClient(),
                null,
                showParams,
                null,
                null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        // Both trade callbacks only log, so callers get no result back from this
                        // method.
                        LogUtils.debug("AliSdk", "request success" + tradeResult);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        LogUtils.error("AliSdk", "code=" + errCode + ", msg=" + errMsg);
                    }
                });
    }
}
