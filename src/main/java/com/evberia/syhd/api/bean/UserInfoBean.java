package com.evberia.syhd.api.bean;

/**
 * The signed-in user's profile. source 1 is a phone account, otherwise WeChat.
 */
public class UserInfoBean {
    public String name;
    public long registerTime;
    public int source;
    public String phone;
    public String icon;

    public String getName() {
        return name;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getSource() {
        return source;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }
}
