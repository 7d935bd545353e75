/*
 * Verifies the user's phone by an SMS code before the withdrawal password is set or changed.
 * onCreate reads ResetFlagArgs from the "data_key" extra; its flag chooses the wording in
 * initView. send_captcha asks the server to send a code and, once that succeeds, starts a
 * 60-second countdown on the application handler. next_step checks the phone and code with the
 * server, then passes the returned sign and the same reset flag to the password page. One
 * TooFastChecker, created with 1000, gates both buttons.
 */
package com.evberia.syhd.ui.mine.cash.pwd;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.PwdCaptchaSign;

import app.api.ApiFactory;
import app.nav.launch.AppNavigator;
import app.nav.launch.PwdSetArgs;
import app.nav.launch.ResetFlagArgs;
import app.ext.AppExtensionsKt;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import com.common.base.request.RequestCallback;
import app.rx.SchedulerProvider;
import app.json.TooFastChecker;
import app.base.BaseActivity;
import app.util2.Md5Utils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提现密码手机验证码校验页面
 */
public final class PwdCaptchaActivity extends BaseActivity {
  /**
   * Maps a view id to the view found for it. It is created on the first findCachedView call.
   */
  public HashMap<Integer, View> viewCache;

  /**
   * A single instance is shared by both click handlers, so taps on either button go through the
   * same check.
   */
  public final TooFastChecker tooFastChecker = new TooFastChecker(1000);

  /**
   * Seconds left before a new code can be requested. showCountDown resets it to 60, and each tick
   * in postCountDown lowers it by one.
   */
  public int mCurCountDown = 60;

  /**
   * The reset flag picks the change-password or set-password texts for the title and the step_3
   * label. step_1 is drawn in the title colour to mark the current step.
   */
  public final void initView(boolean reset) {
    TextView pageTitle = (TextView) findCachedView(R.id.page_title);
    int textRes = reset ? R.string.change_pwd : R.string.set_pwd;
    pageTitle.setText(textRes);
    TextView step3 = (TextView) findCachedView(R.id.step_3);
    textRes = reset ? R.string.reset_succeeded : R.string.set_succeeded;
    step3.setText(textRes);
    int color = ScreenUtils.getColor(R.color.title_color);
    TextView step1 = (TextView) findCachedView(R.id.step_1);
    step1.setTextColor(color);
  }

  /**
   * Posts one tick to run a second later, and each tick posts the next while the count stays above
   * zero. Example: starting from 60, the first tick shows 59 and the 59th shows 1. The 60th tick
   * reaches 0, restores the resend text and enables the button again.
   */
  public final void postCountDown() {
    MyApp app = MyApp.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(app, "MyApp.getInstance()");
    app.getHandler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        // A page closed meanwhile ends the countdown.
        if (PwdCaptchaActivity.this.isDestroyed()) {
          return;
        }
        --PwdCaptchaActivity.this.mCurCountDown;
        if (PwdCaptchaActivity.this.mCurCountDown > 0) {
          TextView sendCaptcha = (TextView)PwdCaptchaActivity.this.findCachedView(R.id.send_captcha);
          Intrinsics.checkExpressionValueIsNotNull(sendCaptcha, "send_captcha");
          sendCaptcha.setText(PwdCaptchaActivity.this.getString(R.string.resend_captcha_count_down, PwdCaptchaActivity.this.mCurCountDown));
          PwdCaptchaActivity.this.postCountDown();
        } else {
          TextView sendCaptcha = (TextView)PwdCaptchaActivity.this.findCachedView(R.id.send_captcha);
          sendCaptcha.setText(R.string.resend_captcha);
          sendCaptcha = (TextView)PwdCaptchaActivity.this.findCachedView(R.id.send_captcha);
          Intrinsics.checkExpressionValueIsNotNull(sendCaptcha, "send_captcha");
          sendCaptcha.setEnabled(true);
        }

      }
    }, 1000L);
  }

  /**
   * Disables the button and shows 60 at once, then starts the chain of ticks, so the label reads
   * 60, 59 and so on down to 1, one second apart.
   */
  public final void showCountDown() {
    TextView sendCaptcha = (TextView) findCachedView(R.id.send_captcha);
    Intrinsics.checkExpressionValueIsNotNull(sendCaptcha, "send_captcha");
    sendCaptcha.setEnabled(false);
    this.mCurCountDown = 60;
    sendCaptcha = (TextView) findCachedView(R.id.send_captcha);
    Intrinsics.checkExpressionValueIsNotNull(sendCaptcha, "send_captcha");
    sendCaptcha.setText(this.getString(R.string.resend_captcha_count_down, this.mCurCountDown));
    this.postCountDown();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_pwd_captcha);
    Parcelable parcelable = this.getIntent().getParcelableExtra("data_key");
    // A missing extra throws here, so args is never null below.
    if (parcelable == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // Declared final so that both click handlers can read the reset flag when they run later.
    final ResetFlagArgs args = (ResetFlagArgs) parcelable;
    this.initView(args.isReset());
    TextView nextStep = (TextView) this.findCachedView(R.id.next_step);
    Intrinsics.checkExpressionValueIsNotNull(nextStep, "next_step");
    AppExtensionsKt.onClick(nextStep, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        verifyAndSubmit();
        return Unit.INSTANCE;
      }

      public final void verifyAndSubmit() {
        // A tap that the checker judges too fast is ignored and shows no message.
        if (!PwdCaptchaActivity.this.tooFastChecker.isTooFast()) {
          EditText phoneInput = (EditText)PwdCaptchaActivity.this.findCachedView(R.id.phone_input);
          Intrinsics.checkExpressionValueIsNotNull(phoneInput, "phone_input");
          String phone = phoneInput.getText().toString();
          // Only the length is checked, and any 11 or more characters pass. Example: a
          // 10-character entry shows err_phone and sends no request.
          if (!StringUtils.isEmpty(phone) && phone.length() >= 11) {
            EditText captchaInput = (EditText)PwdCaptchaActivity.this.findCachedView(R.id.captcha_input);
            Intrinsics.checkExpressionValueIsNotNull(captchaInput, "captcha_input");
            String captcha = captchaInput.getText().toString();
            // The code must be at least 6 characters long; a shorter entry shows err_captcha.
            if (!StringUtils.isEmpty(captcha) && captcha.length() >= 6) {
              ApiFactory.getUserApi().withdrawVerifyCaptcha(phone, captcha).executeOnMain().subscribe(new ApiCallback<PwdCaptchaSign>() {
                @Override
                public void onError(ApiError loadError) {
                  Intrinsics.checkParameterIsNotNull(loadError, "loadError");
                }

                @Override
                public void onSuccess(PwdCaptchaSign pwdCaptchaSign) {
                  Intrinsics.checkParameterIsNotNull(pwdCaptchaSign, "pwdCaptchaSign");
                  // The sign returned by the server goes with the reset flag into PwdSetArgs. This
                  // page then finishes, so going back from the next page does not return here.
                  AppNavigator.openPwdSet(PwdCaptchaActivity.this, new PwdSetArgs(args.isReset(), pwdCaptchaSign.getSign()));
                  PwdCaptchaActivity.this.finish();
                }
              });
            } else {
              ToastUtils.showStringRes(R.string.err_captcha);
            }
          } else {
            ToastUtils.showStringRes(R.string.err_phone);
          }
        }

      }
    });
    TextView sendCaptcha = (TextView) this.findCachedView(R.id.send_captcha);
    Intrinsics.checkExpressionValueIsNotNull(sendCaptcha, "send_captcha");
    AppExtensionsKt.onClick(sendCaptcha, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        onSendCaptchaClick();
        return Unit.INSTANCE;
      }

      public final void onSendCaptchaClick() {
        if (!PwdCaptchaActivity.this.tooFastChecker.isTooFast()) {
          EditText phoneInput = (EditText)PwdCaptchaActivity.this.findCachedView(R.id.phone_input);
          Intrinsics.checkExpressionValueIsNotNull(phoneInput, "phone_input");
          String phone = phoneInput.getText().toString();
          if (!StringUtils.isEmpty(phone) && phone.length() >= 11) {
            // Disabled until the answer, so a second tap starts no second countdown.
            PwdCaptchaActivity.this.findCachedView(R.id.send_captcha).setEnabled(false);
            // Sends the phone, the number 3, "111" and an MD5 of "111", the phone and a fixed
            // suffix joined in that order. The request runs on the io scheduler and the callbacks
            // on the ui scheduler, so they can change views.
            ApiFactory.getLoginApi().getCaptcha(phone, 3, "111", Md5Utils.md5("111" + phone + "SIGN_SALT_PLACEHOLDER")).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui()).subscribe(new RequestCallback() {
              @Override
              public void onError(ApiError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Enables the button again after a failure so the user can retry, because the
                // countdown never started.
                PwdCaptchaActivity.this.findCachedView(R.id.send_captcha).setEnabled(true);
              }

              @Override
              public void onSuccess() {
                // The countdown starts only after the server accepts the request.
                PwdCaptchaActivity.this.showCountDown();
              }
            });
          } else {
            ToastUtils.showStringRes(R.string.err_phone);
          }
        }

      }
    });
  }

  // Looks a view up once and keeps it by id for later calls
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

}
