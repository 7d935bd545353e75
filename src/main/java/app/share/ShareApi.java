/*
 * Contract for a share platform: login, link sharing and image sharing report through callbacks,
 * and activity results must be forwarded here for them to complete.
 */
package app.share;

import android.content.Intent;

import app.share.model.ShareImageParams;
import app.share.model.ShareLinkParams;

public interface ShareApi {

    /**
     * @param callback Login callback
     */
    void login(ShareCallback callback);

    void shareLink(ShareLinkParams param, ShareListener listener);

    void shareImage(ShareImageParams params, ShareListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleResponse(Object response);

}
