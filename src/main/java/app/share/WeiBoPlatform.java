/*
 * Wraps Weibo login and sharing. Login runs SSO authorization, whose result reaches the SDK
 * handler through onActivityResult, so activity results must be forwarded here through
 * ShareManager. The resulting token is serialized to JSON for the callback. Sharing stores the
 * params and listener on this instance and opens WeiBoShareActivity with an intent that carries no
 * extras.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.ralrodex.share.WeiBoShareActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;

import app.share.model.ShareImageParams;
import app.share.model.ShareInfoHolder;
import app.share.model.ShareLinkParams;
import app.share.model.ShareParams;
import app.util2.GsonUtils;

public class WeiBoPlatform implements ShareApi {
    public SsoHandler ssoHandler;
    public ShareParams content;
    public ShareListener listener;
    public Activity activity;

    public WeiBoPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fixed code 2, the same type ShareManager.createPlatform uses for this class; it is passed to
     * listener failures.
     */
    public final int getShareType() {
        return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ssoHandler exists only after login, so activity results that arrive before any login are
        // dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void login(final ShareCallback callback) {
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                LogUtil.d("WeiBoPlatform", "oauth2AccessToken received");
                ShareInfoHolder info = new ShareInfoHolder();
                info.data = GsonUtils.toJson(oauth2AccessToken);
                callback.onSuccess(info);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void shareLink(ShareLinkParams content, ShareListener callback) {
        if (content == null) {
            callback.onFail(getShareType());
            return;
        }
        startShareActivity(content, callback);
    }

    @Override
    public void shareImage(ShareImageParams imageParams, ShareListener callback) {
        if (imageParams == null) {
            callback.onFail(getShareType());
            return;
        }
        startShareActivity(imageParams, callback);
    }

    /**
     * Params and listener are kept only in these public fields, since the intent carries nothing;
     * a later call overwrites both.
     */
    public final void startShareActivity(ShareParams content, ShareListener callback) {
        this.content = content;
        this.listener = callback;
        Intent intent = new Intent(activity, WeiBoShareActivity.class);
        activity.startActivity(intent);
    }

    /**
     * SDK responses forwarded by ShareManager.onResp have no effect on this platform.
     */
    @Override
    public void handleResponse(Object data) {

    }


}
