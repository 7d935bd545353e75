/*
 * Login result callback: success with user info, failure, or cancellation.
 */
package app.share;

import app.share.model.ShareInfoHolder;

/**
 *
 * 登录处理时其响应回调，只处理登录有关的内容，包括登录成功后的用户信息
 *
 */

public interface ShareCallback {


    void onSuccess(ShareInfoHolder info);

    void onFailure();

    void onCancel();
}
