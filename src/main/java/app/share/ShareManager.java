/*
 * Keeps one process-wide instance that builds a ShareApi for a numeric share type and remembers it
 * as the current platform. Each login or share call replaces that platform before using it. Later
 * activity results and SDK responses go to whichever platform was created last, so a reply has to
 * arrive before another login or share starts. An unknown type yields no platform, and the call
 * then returns without notifying its callback.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import app.module.ShareApiFactory;
import app.share.model.ShareImageParams;
import app.share.model.ShareLinkParams;
import app.share.model.ShareParams;

public class ShareManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public volatile static ShareManager instance;

    public ShareApi platform;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public ShareApi getPlatform() {
        return platform;
    }

    /**
     * Types 1 and 3 both build WeChatPlatform and differ only in the timeline flag, which matches
     * the codes WeChatPlatform reports back; any type outside 1 to 6 returns null.
     */
    public final ShareApi createPlatform(Activity activity, int type) {
        switch (type) {
            case 1:
                return new WeChatPlatform(activity, false);
            case 2:
                return new WeiBoPlatform(activity);
            case 3:
                return new WeChatPlatform(activity, true);
            case 4:
                return new QqShareHelper(activity);
            case 5:
                return new QzonePlatform(activity);
            case 6:
                return (ShareApi) ShareApiFactory.create(0, activity);
        }
        return null;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (null == platform) {
            return;
        }
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Activity activity, int shareType, ShareCallback callback) {
        platform = createPlatform(activity, shareType);
        if (null == platform) {
            return;
        }
        platform.login(callback);
    }

    public void share(Activity activity, int shareType, ShareParams params, ShareListener callback) {
        platform = createPlatform(activity, shareType);
        if (null == platform) {
            return;
        }
        // Link params go to shareLink; any other params object is cast to ShareImageParams and
        // shared as an image.
        if (params instanceof ShareLinkParams) {
            platform.shareLink((ShareLinkParams) params, callback);
            return;
        }
        platform.shareImage((ShareImageParams) params, callback);
    }

    // Passes an SDK response (e.g. a WeChat BaseResp) to the current platform
    public void onResp(Object data) {
        if (null == platform) {
            return;
        }
        platform.handleResponse(data);
    }

}
