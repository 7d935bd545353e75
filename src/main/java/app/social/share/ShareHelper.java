package app.social.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.json.AppConfig;

/**
 * Starts the share SDKs with the app: registers the app's WeChat id with WeChat. The QQ and
 * Weibo SDKs need no start of their own; their platforms make their instances when used.
 */
public class ShareHelper {

    public static void init(Context context) {
        String weChatAppId = AppConfig.config.getWeChatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, weChatAppId, true);
        api.registerApp(weChatAppId);
    }
}
