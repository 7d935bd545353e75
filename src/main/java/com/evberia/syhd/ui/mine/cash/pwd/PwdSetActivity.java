/*
 * Takes a new withdrawal password of at least six characters after the phone has been verified.
 * onCreate reads PwdSetArgs from "data_key". Its reset flag picks the wording in initView and
 * chooses between the modify and set calls, and its sign is sent together with the MD5 of the
 * password. On success the page opens the success page, passes the reset flag in ResetFlagArgs,
 * and finishes.
 */
package com.evberia.syhd.ui.mine.cash.pwd;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.jkb.vcedittext.VerificationCodeEditText;

import app.api.ApiFactory;
import app.nav.launch.AppNavigator;
import app.nav.launch.PwdSetArgs;
import app.nav.launch.ResetFlagArgs;
import app.ext.AppExtensionsKt;
import app.error.ApiError;
import com.common.base.request.RequestCallback;
import app.json.TooFastChecker;
import app.base.BaseActivity;
import app.util2.Md5Utils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import java.util.HashMap;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提现密码设置/修改页面
 */
public final class PwdSetActivity extends BaseActivity {
  public HashMap<Integer, View> viewCache;

  /**
   * Ignores next_step taps that follow too closely after an earlier one.
   */
  public final TooFastChecker tooFastChecker = new TooFastChecker(1000);

  /**
   * Uses the same texts as the verification page, but draws step_2 in the title colour to mark
   * this step.
   */
  public final void initView(boolean reset) {
    TextView pageTitle = (TextView) findCachedView(R.id.page_title);
    int textRes = reset ? R.string.change_pwd : R.string.set_pwd;
    pageTitle.setText(textRes);
    TextView step3 = (TextView) findCachedView(R.id.step_3);
    textRes = reset ? R.string.reset_succeeded : R.string.set_succeeded;
    step3.setText(textRes);
    int color = ScreenUtils.getColor(R.color.title_color);
    TextView step2 = (TextView) findCachedView(R.id.step_2);
    step2.setTextColor(color);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_pwd_set);
    Parcelable parcelable = this.getIntent().getParcelableExtra("data_key");
    // A missing extra throws here, so args is never null below.
    if (parcelable == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    final PwdSetArgs args = (PwdSetArgs) parcelable;
    this.initView(args.isReset());
    TextView nextStep = (TextView) this.findCachedView(R.id.next_step);
    Intrinsics.checkExpressionValueIsNotNull(nextStep, "next_step");
    AppExtensionsKt.onClick(nextStep, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        submitPassword();
        return Unit.INSTANCE;
      }

      public final void submitPassword() {
        if (!PwdSetActivity.this.tooFastChecker.isTooFast()) {
          VerificationCodeEditText inputPwd = (VerificationCodeEditText)PwdSetActivity.this.findCachedView(R.id.input_pwd);
          Intrinsics.checkExpressionValueIsNotNull(inputPwd, "input_pwd");

          Completable request;
          // String.valueOf turns a null text into "null". That string is 4 characters long, so it
          // fails the length check and shows err_password.
          String pwd = String.valueOf(inputPwd.getText());
          // Only a minimum length of 6 is checked here.
          if (!StringUtils.isEmpty(pwd) && pwd.length() >= 6) {
            // A reset calls modifyWithdrawPassport and a first setting calls setWithdrawPassport.
            // Both receive the sign from the verification step and the MD5 of the password, never
            // the plain text.
            if (args.isReset()) {
              request = ApiFactory.getUserApi().modifyWithdrawPassport(args.getSign(), Md5Utils.md5(pwd));
            } else {
              request = ApiFactory.getUserApi().setWithdrawPassport(args.getSign(), Md5Utils.md5(pwd));
            }

            Intrinsics.checkExpressionValueIsNotNull(request, "if (pageArgs.isReset) {\n\u2026ngMd5(pwd))\n            }");
            AppExtensionsKt.scheduledIoMainUi(request).subscribe(new RequestCallback() {
              @Override
              public void onError(ApiError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
              }

              @Override
              public void onSuccess() {
                // The reset flag goes to the success page so it shows the matching wording, and
                // this page finishes so going back skips it.
                AppNavigator.openSucceed(PwdSetActivity.this, new ResetFlagArgs(args.isReset()));
                PwdSetActivity.this.finish();
              }
            });
          } else {
            ToastUtils.showStringRes(R.string.err_password);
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
