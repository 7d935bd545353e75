package app.lib.base.ui.activity.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

/**
 * Sets up a WebView for the app's H5 pages: JavaScript on, and a bridge object "android" whose
 * postMessage(apiName, param) the pages call; its answer goes back to the page as the call's
 * return value. Page loads and load errors come back through the on* hooks.
 */
public class WebViewHelper {
    public final WebView webView;
    public final BaseActivity activity;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public WebViewHelper(WebView webView, BaseActivity activity) {
        this.webView = webView;
        this.activity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onLoadingChanged(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onLoadingChanged(false);
                WebViewHelper.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onLoadError();
                }
            }
        });
    }

    public class JsBridge {
        @JavascriptInterface
        public String postMessage(String apiName, String param) {
            return onJsApi(apiName, param);
        }
    }

    /**
     * A page asked for apiName with its JSON param; the result goes back to the page.
     */
    public String onJsApi(String apiName, String param) {
        return "";
    }

    public void onPageFinished(String url) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onLoadError() {
    }

    /**
     * Loads the current page again.
     */
    public void onRefresh() {
        webView.reload();
    }
}
