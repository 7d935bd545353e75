package com.evberia.syhd.api.bean;

/**
 * The signed-in user at a glance: name, avatar, balance, and when the withdraw password was set
 * (0 when it is not).
 */
public class UserCurrentBean {
    public String name;
    public String icon;
    public double balance;
    public long passwordTime;
}
