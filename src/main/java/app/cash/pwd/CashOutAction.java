/*
 * Submits a withdrawal when the dialog's cash-out button is tapped: invoke runs submitWithdrawal,
 * which reads the password field from the dialog view, sends the holder's amount with the MD5 of
 * the password, shows a loading indicator on subscribe and hands the result to
 * WithdrawResultObserver. The two helper classes reach the activity and holder through this
 * object's public fields.
 */
package app.cash.pwd;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evberia.syhd.R;

import app.api.ApiFactory;
import app.util2.Md5Utils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CashOutAction extends Lambda implements Function0 {
    public final PwdInputViewHolder holder;
    public final View rootView;
    public final Activity activity;

    public CashOutAction(PwdInputViewHolder holder, View rootView, Activity activity) {
        super(0);
        this.holder = holder;
        this.rootView = rootView;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        submitWithdrawal();
        return Unit.INSTANCE;
    }

    public final void submitWithdrawal() {
        // A tap that the holder's checker flags as too fast is ignored and nothing is sent.
        if (PwdInputViewHolder.getTooFastChecker(holder).isTooFast()) {
            return;
        }
        EditText pwdInput = rootView.findViewById(R.id.pwd_input);

        String pwd = pwdInput.getText().toString();

        // Passwords shorter than six characters only show a toast; no request is made.
        if (StringUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showStringRes(R.string.short_password);
        } else {
            ApiFactory.getUserApi().withdrawal(PwdInputViewHolder.getMoneyValue(holder), Md5Utils.md5(pwd))
                    .executeOnMain()
                    .doOnSubscribe(new WithdrawLoadingConsumer(this))
                    .subscribe(new WithdrawResultObserver(this));
        }
    }
}
