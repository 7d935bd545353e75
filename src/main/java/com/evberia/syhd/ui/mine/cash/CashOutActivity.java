/*
 * Runs a withdrawal. AmountInputFilter filters what is typed into the amount field. On tap, the
 * amount must be above zero before a password dialog opens with that amount. The withdrawable
 * balance is requested when the screen is created and written into the balance text when it
 * arrives.
 */
package com.evberia.syhd.ui.mine.cash;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.IncomeInfo;
import com.lib.base.data.ApiCallback;

import app.api.ApiFactory;
import app.base.BaseActivity;
import app.cash.amount.AmountInputFilter;
import app.cash.pwd.PwdInputViewHolder;
import app.nav.launch.DialogHelper;
import app.util2.ToastUtils;

/**
 * Withdrawal: shows the withdrawable balance, takes an amount and asks for the payment password.
 */
public class CashOutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        ((TextView) findView(R.id.toolbar_title)).setText(R.string.cash_out_title);
        findViewWithClick(R.id.toolbar_back);
        EditText amountInput = findView(R.id.cash_out_amount);
        amountInput.setFilters(new InputFilter[]{new AmountInputFilter()});
        findView(R.id.cash_out_btn).setOnClickListener(v -> {
            String amount = amountInput.getText().toString();
            // The empty check comes first so parseDouble never gets an empty string. Text such as
            // "0" fails the > 0 check and shows the hint toast.
            if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
                ToastUtils.showStringRes(R.string.cash_out_amount_hint);
                return;
            }
            DialogHelper.createDialog(this, new PwdInputViewHolder(Double.parseDouble(amount)));
        });
        // The balance goes to the cash_out_balance string as a format argument, so that string's
        // placeholder decides how the double is shown.
        ApiFactory.getUserApi().incomeInfo().executeOnMain().subscribe(new ApiCallback<IncomeInfo>() {
            @Override
            public void onSuccess(IncomeInfo info) {
                ((TextView) findView(R.id.cash_out_balance)).setText(getString(R.string.cash_out_balance, info.balance));
            }
        });
    }
}
