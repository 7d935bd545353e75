/*
 * Downloads an update package and shows its progress in a foreground notification. The service
 * reads update info from the start intent, registers itself as a listener on the shared
 * UpdateDownloader and starts the download. Each progress callback is sent as a local broadcast on
 * progressIntent and redraws the notification. Finish, error and cancel all send closeIntent and
 * stop the service. onDestroy removes the listener and the notification.
 */
package com.evberia.syhd.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.HomeActivity;
import com.evberia.syhd.api.bean.UpdateInfoBean;

import com.upgrade.core.download.UpdateDownloader;
import app.util2.AppUtils;
import app.util2.StringUtils;
import reader.notify.NotificationChannels;

/**
 * 下载升级包，并在通知栏显示下载进度
 */
public class DownLoadService extends Service implements UpdateDownloader.DownloadListener {

  /**
   * Only replaced when a start intent is non-null, so a restart with a null intent keeps the info
   * from the previous start.
   */
  public UpdateInfoBean updateInfo;

  /**
   * Recomputed by buildNotificationBuilder on every notification build and read right after by
   * showNotification for the title view.
   */
  public String title;

  /**
   * One instance is reused for every progress broadcast, and putExtra overwrites its "progress"
   * value each time; LoadingActivity listens for both actions.
   */
  public Intent progressIntent = new Intent("com.ralrodex.upgrade.PROGRESS_RECEIVER");
  public Intent closeIntent = new Intent("com.ralrodex.upgrade.CLOSE_RECEIVER");
  /**
   * Only sizes the first notification; it stays 0 when no size info arrived.
   */
  public int totalSize;

  /**
   * With request code 1 and FLAG_UPDATE_CURRENT, each call updates the same PendingIntent, and
   * SINGLE_TOP reuses HomeActivity when it is already on top.
   */
  public PendingIntent buildPendingIntent(int flags) {
    Intent intent = new Intent(this, HomeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return PendingIntent.getActivity(this, 1, intent, flags);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service is only started, never bound.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaches from the singleton downloader so it stops calling this destroyed service.
    UpdateDownloader.getInstance(this).removeListener(this);
    stopForeground(true);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      updateInfo = (UpdateInfoBean) intent.getSerializableExtra("update_info");
    }
    if (updateInfo != null && updateInfo.info != null) {
      totalSize = (int) updateInfo.info.size;
    }
    // The first showNotification call puts the service in the foreground at progress 0 of
    // totalSize.
    startDownload();
    showNotification(0, totalSize);
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onError() {
    stopDownload();
  }

  @Override
  public void onCancel() {
    stopDownload();
  }

  @Override
  public void onProgress(int progress, int total) {
    // LoadingActivity's ProgressReceiver reads this key and falls back to 0.
    progressIntent.putExtra("progress", progress);
    LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
    showNotification(progress, total);
  }

  @Override
  public void onFinish() {
    onDownloadIdle();
    stopDownload();
  }

  @Override
  public void onDownloadStart() {
    onDownloadIdle();
  }

  public final void onDownloadIdle() {

  }

  public final void stopDownload() {
    // The close broadcast finishes LoadingActivity; stopService then leads to onDestroy.
    LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent);
    stopService(new Intent(this, DownLoadService.class));
  }

  public final void showNotification(int progress, int total) {
    NotificationCompat.Builder builder = buildNotificationBuilder();
    builder.setVibrate(new long[]{0});
    builder.setSound(null);
    Notification notification = builder.build();
    // contentView is the RemoteViews given to setContent, so the layout's progress bar gets max
    // total and value progress.
    notification.contentView.setProgressBar(R.id.progress, total, progress, false);
    notification.contentView.setTextViewText(R.id.percent, StringUtils.formatProgress(progress, total));
    // Assigning replaces every other flag with auto-cancel alone.
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notification.contentView.setTextViewText(R.id.title, title == null ? "" : title);
    // Reusing id 1 replaces the earlier notification instead of adding a new one.
    startForeground(1, notification);
  }

  public final NotificationCompat.Builder buildNotificationBuilder() {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    NotificationChannels.getInstance().applyChannel(builder);
    // Uses the version name when update info is present, otherwise the channel from AppUtils.
    title = getString(R.string.downloading,
        updateInfo == null || updateInfo.info == null ? AppUtils.getChannel() : updateInfo.info.versionName);
    builder.setContent(createRemoteViews());
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    builder.setContentIntent(buildPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    builder.setAutoCancel(true);
    return builder;
  }

  public final RemoteViews createRemoteViews() {
    return new RemoteViews(getPackageName(), R.layout.update_notification_download);
  }

  public final void startDownload() {
    // The listener is added even without update info, but then nothing is downloaded.
    UpdateDownloader.getInstance(this).addListener(this);
    if (updateInfo != null && updateInfo.info != null) {
      UpdateDownloader.getInstance(this).download(updateInfo.info, false);
    }
  }
}
