package com.evberia.syhd.api.bean;

/**
 * The sign a verified SMS code gives, which setting the withdraw password needs.
 */
public class PwdCaptchaSign {
    public String sign;

    public String getSign() {
        return sign;
    }
}
