package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's page opener
 * (com.alibaba.baichuan.android.trade.AlibcTrade, served by no Maven registry). It behaves as on a
 * phone without the Taobao app: a page given a WebView loads in that WebView with the given
 * clients; otherwise the Taobao app can't be opened, so the page goes to the browser when the
 * fail mode says so, and any other case ends in AlibcTradeCallback.onFailure. Returns 0 when the
 * page was opened, -1 otherwise.
 */
public class AlibcTrade {

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return 0;
        }
        if (showParams != null && showParams.nativeOpenFailedMode == AlibcFailModeType.AlibcNativeFailModeJumpBROWER) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        }
        callback.onFailure(-1, "Taobao is not installed");
        return -1;
    }
}
