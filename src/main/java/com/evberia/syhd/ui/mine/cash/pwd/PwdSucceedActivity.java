/*
 * Last page of the withdrawal-password flow. It reads ResetFlagArgs from "data_key" and shows
 * set-password or change-password wording in the title, the step_3 label and the result text. It
 * draws step_3 in the title colour and closes when got_it is tapped.
 */
package com.evberia.syhd.ui.mine.cash.pwd;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;

import app.nav.launch.ResetFlagArgs;
import app.ext.AppExtensionsKt;
import app.base.BaseActivity;
import app.util2.ScreenUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提现密码设置/修改成功页面
 */
public final class PwdSucceedActivity extends BaseActivity {
  public HashMap<Integer, View> viewCache;

  /**
   * Unlike the earlier pages, step_3 here gets both its text and the title colour, marking the
   * final step. The remark in result_text follows the same reset flag.
   */
  public final void initView(boolean reset) {
    TextView pageTitle = (TextView) findCachedView(R.id.page_title);
    int textRes = reset ? R.string.change_pwd : R.string.set_pwd;
    pageTitle.setText(textRes);
    TextView step3 = (TextView) findCachedView(R.id.step_3);
    textRes = reset ? R.string.reset_succeeded : R.string.set_succeeded;
    step3.setText(textRes);
    int color = ScreenUtils.getColor(R.color.title_color);
    step3.setTextColor(color);
    TextView resultText = (TextView) findCachedView(R.id.result_text);
    int resId = reset ? R.string.reset_succeeded_remark : R.string.set_succeeded_remark;
    resultText.setText(resId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_pwd_succeed);
    Parcelable parcelable = this.getIntent().getParcelableExtra("data_key");
    // A missing extra throws here, before any view is set up.
    if (parcelable == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    ResetFlagArgs args = (ResetFlagArgs) parcelable;
    this.initView(args.isReset());
    TextView gotIt = (TextView) this.findCachedView(R.id.got_it);
    Intrinsics.checkExpressionValueIsNotNull(gotIt, "got_it");
    AppExtensionsKt.onClick(gotIt, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        finishActivity();
        return Unit.INSTANCE;
      }

      // The verification page and the password page each finished themselves on success. Closing
      // this page therefore returns to whatever screen lay beneath the verification page.
      public final void finishActivity() {
        finish();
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
