/*
 * Builds the withdrawal password dialog for a fixed amount: createView inflates the layout, wires
 * the hidden input to six masking text views and attaches the forgot-password and cash-out click
 * actions. The amount and a TooFastChecker are created once per holder and exposed through static
 * accessors that CashOutAction and WithdrawResultObserver use, so every cash-out tap on the same
 * dialog consults one checker.
 */
package app.cash.pwd;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.R;

import app.ext.AppExtensionsKt;
import app.json.TooFastChecker;
import app.nav.launch.AppNavigator;
import app.nav.launch.ResetFlagArgs;
import app.util2.ScreenUtils;
import app.widget.content.DialogContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 输入支付密码后提现的对话框
 */
public final class PwdInputViewHolder extends DialogContent {
    public final double moneyValue;
    public final TooFastChecker tooFastChecker;

    public PwdInputViewHolder(double moneyValue) {
        this.moneyValue = moneyValue;
        this.tooFastChecker = new TooFastChecker(1000);
    }

    public static final void closeDialog(PwdInputViewHolder holder) {
        holder.dismissDialog();
    }

    public static final double getMoneyValue(PwdInputViewHolder holder) {
        return holder.moneyValue;
    }

    public static final TooFastChecker getTooFastChecker(PwdInputViewHolder holder) {
        return holder.tooFastChecker;
    }

    @Override
    public View createView(Activity activity) {
        View rootView = ScreenUtils.inflateView(activity, R.layout.dialog_pwd_input_view);

        // Both setup steps use the same inflated rootView; CashOutAction later reads the password
        // from its pwd_input, the same field the watcher masks.
        initInput(rootView);

        initClick(rootView, activity);

        return rootView;
    }

    public final void initInput(View rootView) {
        TextView textView1 = rootView.findViewById(R.id.pwd_text_1);
        TextView textView2 = rootView.findViewById(R.id.pwd_text_2);
        TextView textView3 = rootView.findViewById(R.id.pwd_text_3);
        TextView textView4 = rootView.findViewById(R.id.pwd_text_4);
        TextView textView5 = rootView.findViewById(R.id.pwd_text_5);
        TextView textView6 = rootView.findViewById(R.id.pwd_text_6);

        // Order matters: the watcher fills these views left to right, so pwd_text_1 stands for the
        // first typed character.
        TextView[] views = new TextView[]{textView1, textView2, textView3, textView4, textView5, textView6};

        EditText editText = rootView.findViewById(R.id.pwd_input);

        editText.addTextChangedListener(new PwdTextWatcher(views));
    }

    public final void initClick(View rootView, Activity activity) {
        TextView forgetText = rootView.findViewById(R.id.forget_password);

        final class ForgetPasswordAction extends Lambda implements Function0 {
            public ForgetPasswordAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                resetPassword();
                return Unit.INSTANCE;
            }

            /**
             * Opens the password-reset captcha screen with the reset flag set, then closes this
             * dialog; PwdInputViewHolder.this refers to the enclosing holder.
             */
            public final void resetPassword() {
                AppNavigator.openPwdCaptcha(activity, new ResetFlagArgs(true));
                PwdInputViewHolder.closeDialog(PwdInputViewHolder.this);
            }
        }
        AppExtensionsKt.onClick(forgetText, new ForgetPasswordAction());

        TextView cashOutView = rootView.findViewById(R.id.cash_out_now);
        // The cash-out action gets this holder, the view and the activity so its callbacks can
        // close the dialog and drive the activity.
        AppExtensionsKt.onClick(cashOutView, new CashOutAction(this, rootView, activity));
    }
}
