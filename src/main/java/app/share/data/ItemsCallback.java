/*
 * Reports lists of download entries as they are loaded, changed or removed.
 */
package app.share.data;

import app.download.manager.DownloadInfo;

import java.util.List;

public interface ItemsCallback {

    void onLoaded(List<DownloadInfo> items);

    void onChanged(List<DownloadInfo> items);

    void onRemoved(List<DownloadInfo> items);

}
