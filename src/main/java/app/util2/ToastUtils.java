/*
 * Shows short toasts on the handler from AccountManager and spaces queued ones at least 2000 ms
 * apart. showToast displays at once and restarts a 2000 ms timer; when it fires, resetRunnable
 * shows the pending message or clears isToastShowing. queueToast shows at once or, while a toast
 * counts as showing, stores the message as pending; only the latest pending message is kept.
 */
package app.util2;

import android.os.Handler;
import android.widget.Toast;

import app.account.AccountManager;
import reader.notify.AppHolder;

/**
 * toast工具类
 */

public class ToastUtils {

  public static String pendingMessage;
  public static boolean isToastShowing;

  public static String getPendingMessage() {
    return pendingMessage;
  }

  public static String setPendingMessage(String pendingMessage) {
    ToastUtils.pendingMessage = pendingMessage;
    return pendingMessage;
  }

  public static boolean setToastShowing(boolean toastShowing) {
    isToastShowing = toastShowing;
    return toastShowing;
  }

  public static String getStringById(int resId) {
    return ScreenUtils.getStringRes(resId);
  }

  public static Toast makeToast(String msg) {
    return Toast.makeText(AppHolder.app, msg, Toast.LENGTH_SHORT);
  }

  public static Runnable getResetRunnable() {
    return resetRunnable;
  }

  public static void showStringRes(int res) {
    showToast(getStringById(res));
  }

  public static void queueStringRes(int res) {
    queueToast(getStringById(res));
  }

  /**
   * Showing the pending message goes through showToast, which restarts the timer, so a chain of
   * queued messages stays spaced.
   */
  public static Runnable resetRunnable = new Runnable() {
    @Override
    public void run() {
      if (StringUtils.isEmpty(getPendingMessage())) {
        setToastShowing(false);
      } else {
        showToast(getPendingMessage());
        setPendingMessage(null);
      }
    }
  };

  /**
   * 立即显示并且连续显示 toast 的间隔为 2000ms
   */
  public static void showToast(final String msg) {
    final Handler handler = AccountManager.getInstance().getHandler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          makeToast(msg).show();
          // Removing before posting leaves one timer, so a toast shown mid-interval pushes the
          // reset out to 2000 ms from now.
          handler.removeCallbacks(getResetRunnable());
          handler.postDelayed(getResetRunnable(), 2000);
          setToastShowing(true);
        } catch (Exception e) {
          LogUtils.e("ToastUtils", e.getLocalizedMessage(), e);
        }
      }
    });
  }

  /**
   * if a toast is showing, keep the message as pending and show it after 2000ms
   */
  public static void queueToast(final String msg) {
    if (StringUtils.isEmpty(msg)) return;
    if (isToastShowing) {
      // A second message queued before the timer fires replaces the first.
      setPendingMessage(msg);
    } else {
      // Set before the show runs, so a message queued right after this one waits its turn.
      setToastShowing(true);
      showToast(msg);
    }
  }
}
