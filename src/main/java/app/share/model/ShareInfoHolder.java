package app.share.model;

/**
 * What a platform's login hands back: data holds the platform's answer as JSON (for WeChat the
 * token answer with access_token, openid and unionid), which the server takes as authInfo.
 */
public class ShareInfoHolder {
    public String data;
}
