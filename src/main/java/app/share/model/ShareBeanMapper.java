package app.share.model;

import com.evberia.syhd.api.bean.ShareBean;

import app.nav.launch.ShareArgs;

import e.a.k.e_2;

/**
 * Fills the ShareArgs given at construction and returns that same instance, so every mapped bean
 * overwrites one shared object.
 */
public final class ShareBeanMapper implements e_2<ShareBean, ShareArgs> {
    private final ShareArgs shareData;

    public ShareBeanMapper(ShareArgs shareArgs) {
        this.shareData = shareArgs;
    }

    @Override
    public final ShareArgs a(ShareBean shareBean) {
        ShareHelper.fillShareData(this.shareData, shareBean);
        return this.shareData;
    }
}
