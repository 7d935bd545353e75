/*
 * Value holder for an image share, a list of image URLs plus a message, with equals, hashCode and
 * toString computed over both fields.
 */
package app.share.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShareImgInfo extends ShareInfoBase {
    public final String msg;
    public final List<String> urls;

    public ShareImgInfo(List<String> urls, String msg) {
        // Both arguments are rejected with an exception when null, and the fields are final, so
        // instances always hold non-null values.
        Intrinsics.checkParameterIsNotNull(urls, "urls");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        this.urls = urls;
        this.msg = msg;
    }

    public final List<String> getUrls() {
        return this.urls;
    }

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShareImgInfo) {
                ShareImgInfo shareImgInfo = (ShareImgInfo) obj;
                if (Intrinsics.areEqual(this.urls, shareImgInfo.urls) && Intrinsics.areEqual(this.msg, shareImgInfo.msg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines as 31 * hash(urls) + hash(msg), consistent with equals, which compares both
        // fields by value.
        int hashCode = (this.urls != null ? this.urls.hashCode() : 0) * 31;
        return hashCode + (this.msg != null ? this.msg.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ShareImgInfo(urls=" + this.urls + ", msg=" + this.msg + ")";
    }
}
