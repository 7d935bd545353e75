/*
 * Shows the result of a cash-out request. onCreate inflates the layout and reads a UserTransfer
 * from the launching intent's "data_key" extra. initView then wires the back button, and showPage
 * fills four labelled rows with the amount, fee, account and real name. Every view lookup goes
 * through findCachedView, whose map is created on first use and reused by all later lookups.
 */
package com.evberia.syhd.ui.mine.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UserTransfer;

import app.ext.AppExtensionsKt;
import app.base.BaseActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提现结果页面
 */
public final class CashOutResultActivity extends BaseActivity {
  /**
   * Maps a view id to the view found for it. It stays null until the first findCachedView call
   * creates it.
   */
  public HashMap<Integer, View> viewCache;

  public final void initView() {
    TextView title = findView(R.id.title_text);
    title.setText(R.string.cash_out_success);

    // The not-null check on the next line throws if the layout has no back_btn, so a wrong layout
    // fails here rather than at the click.
    TextView backBtn = (TextView) findCachedView(R.id.back_btn);
    Intrinsics.checkExpressionValueIsNotNull(backBtn, "back_btn");
    AppExtensionsKt.onClick(backBtn, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        goBack();
        return Unit.INSTANCE;
      }

      public final void goBack() {
        CashOutResultActivity.this.onBackPressed();
      }
    });
  }

  /**
   * Fills the first four children of num_layout in order, and each child must hold a title_text
   * and a num_text TextView. Rows 0 and 1 format the amount and the service charge through the
   * item_money string. Rows 2 and 3 set the account and the real name as plain text. If num_layout
   * has fewer than four children, getChildAt returns null and the not-null check for that row
   * throws.
   */
  public final void showPage(UserTransfer data) {
    for (int i = 0 ; i < 4 ; i++) {
      // Only the first pass searches for num_layout; the other three passes get it from the cache.
      LinearLayout numLayout = (LinearLayout) findCachedView(R.id.num_layout);
      View subLayout = numLayout.getChildAt(i);

      switch (i) {
        case 0: {
          Intrinsics.checkExpressionValueIsNotNull(subLayout, "subLayout");
          TextView titleText = (TextView)subLayout.findViewById(R.id.title_text);
          titleText.setText(R.string.my_cash_out_money_tag);

          TextView textView = (TextView)subLayout.findViewById(R.id.num_text);
          textView.setText(getString(R.string.item_money, data.getAmount()));
          break;
        }
        case 1: {
          Intrinsics.checkExpressionValueIsNotNull(subLayout, "subLayout");
          TextView titleText = (TextView)subLayout.findViewById(R.id.title_text);
          titleText.setText(R.string.fee);

          TextView textView = (TextView)subLayout.findViewById(R.id.num_text);
          textView.setText(getString(R.string.item_money, data.getServiceCharge()));
          break;
        }
        case 2: {
          Intrinsics.checkExpressionValueIsNotNull(subLayout, "subLayout");
          TextView titleText = (TextView)subLayout.findViewById(R.id.title_text);
          titleText.setText(R.string.cash_out_account_tag);

          TextView textView = (TextView)subLayout.findViewById(R.id.num_text);
          textView.setText(data.getAccount());
          break;
        }
        case 3: {
          Intrinsics.checkExpressionValueIsNotNull(subLayout, "subLayout");

          TextView titleText = (TextView)subLayout.findViewById(R.id.title_text);
          titleText.setText(R.string.pay_obj_tag);

          TextView textView = (TextView)subLayout.findViewById(R.id.num_text);
          textView.setText(data.getRealname());
          break;
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cash_out_result);
    // If the caller put nothing under "data_key", the not-null check below throws and onCreate
    // stops before showPage runs.
    UserTransfer data = getIntent().getParcelableExtra("data_key");
    initView();
    Intrinsics.checkExpressionValueIsNotNull(data, "data");
    showPage(data);
  }

  // Looks a view up once and keeps it by id for later calls
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    // A null from the map also covers an id whose earlier search found nothing, so such ids are
    // searched again on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
