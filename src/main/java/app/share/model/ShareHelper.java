/*
 * Builds ShareArgs for a goods item as RxJava Singles, either from a bare id or from a JSON
 * payload, by calling the goods API's shareInfo via executeOnMain and copying the response. Both
 * entry points share one static throttle and a login gate, and return null instead of a Single
 * when either stops them. A shareInfo error with code 11007 posts a login-and-authorize step for
 * the given Activity and WebView to AppHolder.handler and marks the error handled. fillShareData
 * is the copy step the JSON path uses through ShareBeanMapper.
 */
package app.share.model;

import android.app.Activity;
import android.webkit.WebView;

import com.evberia.syhd.api.bean.ShareBean;

import app.dorriro.web.DorriroWebHelper;
import app.api.ApiFactory;
import app.json.TooFastChecker;
import app.nav.launch.AppNavigator;
import app.nav.launch.ShareArgs;
import app.error.ApiError;
import app.util2.CollectionUtils;
import app.util2.ExceptionUtils;
import app.util2.StringUtils;

import account.AccountUtils;

import io.reactivex.Single;

import org.json.JSONObject;

import reader.notify.AppHolder;

public class ShareHelper {
    /**
     * One checker shared by both request methods; a throttled call returns null.
     */
    public static TooFastChecker throttle = new TooFastChecker();

    /**
     * Returns null, not a Single, when throttled, when tid is empty, or when logged out (after
     * opening login); callers must check before subscribing.
     */
    public static Single<ShareArgs> requestShare(String tid, final Activity activity, final WebView webView, String source) {
        if (throttle.isTooFast() || StringUtils.isEmpty(tid)) {
            return null;
        }
        if (!AccountUtils.isLoggedIn()) {
            AppNavigator.openLogin(activity);
            return null;
        }
        return Single.just(tid).flatMap(str -> {
            return ApiFactory.getGoodsApi().shareInfo(str).executeOnMain().doOnError(throwable -> {
                ApiError apiError = ExceptionUtils.toApiException(throwable);
                // Error 11007 queues the Dorriro login-and-authorize flow on AppHolder.handler and
                // marks the error handled; other codes are left unmarked.
                if (apiError.getCode() == 11007) {
                    AppHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DorriroWebHelper.loginAndAuthorize(activity, webView);
                        }
                    });
                    apiError.markHandled();
                }
            });
        }).map(shareBean -> {
            // A fresh ShareArgs always gets the main picture first, then the small images: picUrl
            // P with smallImages [A, B] gives [P, A, B].
            ShareArgs shareData = new ShareArgs(source);
            shareData.setTitle(shareBean.getTitle());
            shareData.setTaobaoPassword(shareBean.getTaobaoPassword());
            shareData.setStdPrice(shareBean.getStdPrice());
            shareData.setCouponPrice(shareBean.getUseCouponPrice());
            shareData.setEstimateEarn(shareBean.getEstimateEarn());
            shareData.setUrl(shareBean.getUrl());
            shareData.getPicUrls().add(shareBean.getPicUrl());
            shareData.getPicUrls().addAll(shareBean.getSmallImages());
            return shareData;
        });
    }

    /**
     * goodsJson is a JSON string with goodsId, title and picUrls; unlike requestShare's tid, it is
     * not checked for emptiness.
     */
    public static Single<ShareArgs> requestShareFromJson(String goodsJson, final Activity activity, final WebView webView, final String source) {
        if (throttle.isTooFast()) {
            return null;
        }
        if (!AccountUtils.isLoggedIn()) {
            AppNavigator.openLogin(activity);
            return null;
        }
        return Single.just(goodsJson).map(str -> {
            try {
                // Invalid JSON fails the Single with the parse exception itself, rethrown without
                // wrapping.
                return new JSONObject(str);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).map(json -> {
            String id = json.optString("goodsId");
            ShareArgs shareData = new ShareArgs(source);
            shareData.setDescription(json.optString("title"));
            CollectionUtils.fillFromJsonArray(shareData.getPicUrls(), json.optJSONArray("picUrls"));
            shareData.setGoodsId(id);
            return shareData;
        }).flatMap(data -> {
            // Without a goods id the JSON-built args are emitted as they are, with no shareInfo
            // request.
            if (StringUtils.isEmpty(data.getGoodsId())) {
                return Single.just(data);
            }
            return ApiFactory.getGoodsApi().shareInfo(data.getGoodsId()).executeOnMain().doOnError(throwable -> {
                ApiError apiError = ExceptionUtils.toApiException(throwable);
                if (apiError.getCode() == 11007) {
                    AppHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DorriroWebHelper.loginAndAuthorize(activity, webView);
                        }
                    });
                    apiError.markHandled();
                }
            }).map(new ShareBeanMapper(data));
        });
    }

    /**
     * Overwrites the title, password, price, earn and URL fields but adds pictures only when
     * picUrls is empty, so pictures already present are kept; returns args itself.
     */
    public static ShareArgs fillShareData(ShareArgs args, ShareBean bean) {
        args.setTitle(bean.getTitle());
        args.setTaobaoPassword(bean.getTaobaoPassword());
        args.setStdPrice(bean.getStdPrice());
        args.setCouponPrice(bean.getUseCouponPrice());
        args.setEstimateEarn(bean.getEstimateEarn());
        args.setUrl(bean.getUrl());
        if (args.getPicUrls().isEmpty()) {
            args.getPicUrls().add(bean.getPicUrl());
            args.getPicUrls().addAll(bean.getSmallImages());
        }
        return args;
    }

    // Throws the given throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception escapes a lambda that cannot declare it;
        // the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
