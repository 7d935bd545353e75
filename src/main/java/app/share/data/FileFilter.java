/*
 * Tests whether a download entry and its file should be accepted.
 */
package app.share.data;

import app.download.manager.DownloadInfo;

import java.io.File;

public interface FileFilter {

    boolean accept(DownloadInfo entity, File file);

}
