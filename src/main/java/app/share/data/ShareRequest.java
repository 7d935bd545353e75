package app.share.data;

import app.download.api.ResultMessage;
import app.download.manager.DownloadInfo;

public final class ShareRequest implements ResultMessage {
    public String   title
            , targetUrl
            , localUrl
            , imageUrl;

    public boolean completed;

    public Callback          callback;

    public interface Callback {

        /**
         * @param success 是否成功
         * @param entity 对应的实体
         */
        void onResult(boolean success, DownloadInfo entity);
    }

    public ShareRequest(String title, String targetUrl, String imageUrl) {
        this.title = title;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
