/*
 * Describes one download for DownloadCenter.postRequest. It holds a title, a source url, a local
 * target path, whether mobile data is allowed, and an optional callback told the result along with
 * its DownloadInfo.
 */
package app.share.data;

import app.download.api.ResultMessage;
import app.download.manager.DownloadInfo;

public final class DownloadRequest implements ResultMessage {
    /**
     * The constructor sets title, url and localPath. extraInfoJson has no setter and stays null
     * unless the field is assigned directly.
     */
    public String   title
            , url
            , extraInfoJson
            , localPath;

    /**
     * Defaults to false until setAllowMobileNet is called.
     */
    public boolean allowMobileNet;

    /**
     * Null unless setCallback is called. It receives a success flag and the matching DownloadInfo.
     */
    public Callback          callback;

    public interface Callback {

        /**
         * @param success 是否成功
         * @param entity 对应的实体
         */
        void onResult(boolean success, DownloadInfo entity);
    }

    public DownloadRequest(String title, String url, String localPath) {
        this.title = title;
        this.url = url;
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getExtraInfoJson() {
        return extraInfoJson;
    }

    public boolean isAllowMobileNet() {
        return allowMobileNet;
    }

    public void setAllowMobileNet(boolean allowMobileNet) {
        this.allowMobileNet = allowMobileNet;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
