package com.evberia.syhd.api.bean;

/**
 * A login reply: the account token, or, for a phone or WeChat account not registered yet, only a
 * tempToken to finish the registration with.
 */
public class LoginBean {
    public String token;
    public String tempToken;

    public String getToken() {
        return token;
    }
}
