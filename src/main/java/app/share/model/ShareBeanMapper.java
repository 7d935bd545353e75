/*
 * RxJava mapper that copies a ShareBean into the one ShareArgs given at construction and returns
 * that same instance, so each apply mutates it in place.
 */
package app.share.model;

import com.evberia.syhd.api.bean.ShareBean;

import app.nav.launch.ShareArgs;

import io.reactivex.functions.Function;

public final class ShareBeanMapper implements Function<ShareBean, ShareArgs> {
    private final ShareArgs shareData;

    public ShareBeanMapper(ShareArgs shareArgs) {
        this.shareData = shareArgs;
    }

    @Override
    public final ShareArgs apply(ShareBean shareBean) {
        ShareHelper.fillShareData(this.shareData, shareBean);
        return this.shareData;
    }
}
