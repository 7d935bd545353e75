/*
 * Loads the user's bound Alipay withdraw account and binds a new one or changes it. loadData
 * stores the server's account in bound. binding reads bound to choose between adding an account
 * and modifying the stored one by its id, so loadData should have answered before binding is
 * called.
 */
package app.presenter;

import com.evberia.syhd.api.bean.BindAccount;
import com.evberia.syhd.presenter.view.ICashOutBindingPage;
import com.common.base.request.RequestCallback;
import com.lib.base.data.ApiCallback;

import app.api.ApiFactory;
import app.rx.SchedulerProvider;
import app.util2.Md5Utils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * The Alipay account for withdrawals: shows the bound one, and binds a new one (or changes the
 * bound one) with a sign over the account and name.
 */
public class CashOutBindingPresenter extends Presenter<ICashOutBindingPage> {
    /**
     * Null while no account is bound or before loadData has answered. It is set from the server's
     * reply.
     */
    public BindAccount bound;

    public CashOutBindingPresenter(ICashOutBindingPage page) {
        super(page);
    }

    @Override
    public void loadData(boolean refresh) {
        ApiFactory.getUserApi().getBindAccount().executeOnMain().subscribe(new ApiCallback<BindAccount>() {
            @Override
            public void onSuccess(BindAccount account) {
                // Ends the pull-to-refresh with result 0 on any successful reply, whether or not
                // an account is bound.
                page.showRefreshing(0);
                // A reply whose id is empty counts as no account bound. bound is cleared so that
                // the next binding adds instead of modifying.
                if (StringUtils.isEmpty(account.id)) {
                    bound = null;
                    page.showEmpty();
                } else {
                    bound = account;
                    page.showPage(account.realname, account.account);
                }
            }
        });
    }

    public void binding(String realName, String account) {
        if (StringUtils.isBlank(realName) || StringUtils.isBlank(account)) {
            ToastUtils.showToast("请填写真实姓名和支付宝账号");
            return;
        }
        // The sign is the MD5 of account, real name and a fixed salt string, concatenated in that
        // order. Changing the order or the salt changes the sign.
        String sign = Md5Utils.md5(account + realName + "SIGN_SALT_PLACEHOLDER");
        (bound == null
                ? ApiFactory.getUserApi().addBindAccount(account, realName, sign)
                : ApiFactory.getUserApi().modifyBindAccount(bound.id, account, realName, sign))
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
                .subscribe(new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs on the main thread because of observeOn(ui). Only success reaches
                        // the page here; failures go through RequestCallback's own handling.
                        page.onBindSuccess();
                    }
                });
    }
}
