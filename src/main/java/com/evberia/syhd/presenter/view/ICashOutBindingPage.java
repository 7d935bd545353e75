package com.evberia.syhd.presenter.view;

import app.presenter.view.PageView;

/**
 * The Alipay binding page as CashOutBindingPresenter drives it.
 */
public interface ICashOutBindingPage extends PageView {
    /** The account already bound: its real name and Alipay account. */
    void showPage(String realName, String account);

    /** Nothing is bound yet. */
    void showEmpty();

    void onBindSuccess();
}
