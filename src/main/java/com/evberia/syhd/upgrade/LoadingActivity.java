/*
 * Shows the download progress of an update package. onCreate reads the update info, sets the
 * progress bar maximum to the package size and registers local receivers for DownLoadService's
 * progress and close broadcasts. It then starts DownLoadService with the same info. Progress
 * broadcasts move the bar, and the close broadcast finishes the page. onDestroy unregisters both
 * receivers.
 */
package com.evberia.syhd.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UpdateInfoBean;

import app.base.BaseActivity;
import app.util2.LogUtils;

/**
 * 显示升级包下载进度的页面
 */
public class LoadingActivity extends BaseActivity {

  public ProgressBar progressBar;

  public UpdateInfoBean updateInfo;

  public Intent serviceIntent;
  public ProgressReceiver progressReceiver;
  public CloseReceiver closeReceiver;

  @Override
  public String getStatisticsName() {
    return "检查更新下载页";
  }

  @Override
  public void onBackPressed() {
    // Back returns RESULT_OK with the launching intent whatever the download state; the service is
    // not stopped here.
    setResult(Activity.RESULT_OK, getIntent());
    finish();
    overridePendingTransition(R.anim.push_in, R.anim.push_out);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loading);
    setFinishOnTouchOutside(false);
    progressBar = findView(R.id.progress);
    updateInfo = (UpdateInfoBean) getIntent().getSerializableExtra("update_info");
    if (updateInfo != null && updateInfo.info != null) {
      // The maximum uses the same size the service reports progress against, truncated to int.
      progressBar.setMax((int) updateInfo.info.size);
    }
    progressReceiver = new ProgressReceiver();
    IntentFilter progressFilter = new IntentFilter();
    progressFilter.addAction("com.ralrodex.upgrade.PROGRESS_RECEIVER");
    // Both receivers are registered before startService, so the earliest broadcasts can reach the
    // page.
    LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, progressFilter);
    closeReceiver = new CloseReceiver();
    IntentFilter closeFilter = new IntentFilter();
    closeFilter.addAction("com.ralrodex.upgrade.CLOSE_RECEIVER");
    LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, closeFilter);
    serviceIntent = new Intent(this, DownLoadService.class);
    if (updateInfo != null) {
      // Without update info the service still starts, but it downloads nothing.
      serviceIntent.putExtra("update_info", updateInfo);
    }
    startService(serviceIntent);
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    super.onDestroy();
  }

  public class ProgressReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      int progress = intent.getIntExtra("progress", 0);
      LogUtils.log(simpleName, "progress : " + progress);
      progressBar.setProgress(progress);
    }
  }

  public class CloseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtils.log(simpleName, "CloseReceiver");
      // finish leads to onDestroy, which unregisters both receivers.
      finish();
    }
  }
}
