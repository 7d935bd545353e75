package com.evberia.syhd.api.bean;

/**
 * The Alipay account bound for withdrawals; empty when none is bound.
 */
public class BindAccount {
    public String id;
    public String account;
    public String realname;
}
