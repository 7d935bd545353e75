/*
 * Callback that receives one download entry per call.
 */
package app.share.data;

import app.download.manager.DownloadInfo;

public interface ItemListener {

    void onItem(DownloadInfo entity);
}
