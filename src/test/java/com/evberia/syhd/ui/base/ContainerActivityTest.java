/*
 * Drives ContainerActivity through each kind of launch argument under Robolectric and checks what
 * ends up in its WebView, toolbar and tab pager. Each test starts the screen with AppCase's start
 * helper and a PageArgs, LinkArgs, TabPageArgs or bare Bundle. It then reads the shadow WebView's
 * last loaded URL, or fires the WebViewClient callbacks by hand. Expected addresses are built from
 * server.url, which serves as the H5 host.
 */
package com.evberia.syhd.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evberia.syhd.AppCase;
import com.evberia.syhd.R;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import app.bridge.PageType;
import app.nav.launch.LinkArgs;
import app.nav.launch.PageArgs;
import app.nav.launch.TabFragment;
import app.nav.launch.TabPageArgs;

public class ContainerActivityTest extends AppCase {

    static WebView web(Activity page) {
        return page.findViewById(R.id.web_view);
    }

    static TextView text(Activity page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void aPageLoadsItsAddressOnTheH5Host() {
        ContainerActivity page = start(ContainerActivity.class, new PageArgs(PageType.fans));
        // PageType.fans resolves to the path "/my/fans" on the H5 host, and the toolbar shows that
        // page type's fixed title.
        assertEquals(server.url + "/my/fans", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("粉丝", text(page, R.id.toolbar_title).getText().toString());
    }

    @Test
    public void aLinkLoadsItsUrlAndItsPageTitleGoesToTheToolbar() {
        ContainerActivity page = start(ContainerActivity.class, new LinkArgs(server.url + "/h5/newcomer"));
        WebView web = web(page);
        assertEquals(server.url + "/h5/newcomer", shadowOf(web).getLastLoadedUrl());
        // The callback is invoked by hand because the shadow WebView loads nothing. The URL
        // carries a fragment, and the toolbar is still expected to show web.getTitle().
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url + "/h5/newcomer#top");
        assertEquals(web.getTitle(), text(page, R.id.toolbar_title).getText().toString());
    }

    @Test
    public void tabPagesGetOneWebPageEachUnderTheIndicator() {
        PageArgs[] pages = {new PageArgs(PageType.fans), new PageArgs(PageType.order)};
        Integer[] titles = {R.string.tab_name_extension_goods, R.string.tab_name_propaganda_material};
        ContainerActivity page = start(ContainerActivity.class, new TabPageArgs(pages, titles, 0));
        // In tab mode the activity puts a TabFragment into container_id. The current child
        // fragment's args hold the PageArgs of the selected tab, which starts at index 0 as passed
        // to TabPageArgs.
        TabFragment tabs = (TabFragment) page.getSupportFragmentManager().findFragmentById(R.id.container_id);
        assertEquals(pages[0].linkUrl, tabs.getCurFragment().getArgs().linkUrl);
        ArrayList<View> second = new ArrayList<>();
        // The second tab is found by its title text inside the indicator, so the click goes
        // through the indicator's own item listener rather than the pager.
        page.findViewById(R.id.magic_indicator).findViewsWithText(second, "宣传素材", View.FIND_VIEWS_WITH_TEXT);
        second.get(0).performClick();
        // Runs pending main-looper work so the pager's page change reaches TabFragment before the
        // checks.
        idle(0);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(pages[1].linkUrl, tabs.getCurFragment().getArgs().linkUrl);
        // With tabs shown, the toolbar title is hidden and toolbar_back2 acts as the back button
        // that finishes the screen.
        assertFalse(text(page, R.id.toolbar_title).isShown());
        page.findViewById(R.id.toolbar_back2).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theVaultShowsMyWalletWhichOpensTheVaultList() {
        ContainerActivity vault = start(ContainerActivity.class, new PageArgs(PageType.vault));
        TextView wallet = text(vault, R.id.toolbar_right_tv);
        assertTrue(wallet.isShown());
        assertEquals("我的钱包", wallet.getText().toString());
        wallet.performClick();
        // next() returns the intent the tap started. Its "data_key" extra carries the PageArgs of
        // the page to open.
        assertEquals(PageType.vaultList, ((PageArgs) next().getParcelableExtra("data_key")).type);
    }

    @Test
    public void otherArgumentsEndInTheError() {
        // A bare Bundle is none of the argument types, so starting the screen throws a
        // RuntimeException carrying the screen's error text.
        RuntimeException error = assertThrows(RuntimeException.class, () -> start(ContainerActivity.class, new Bundle()));
        assertEquals("错误的参数", error.getMessage());
    }

    @Test
    public void theErrorLayoutsRetryReloads() {
        ContainerActivity page = start(ContainerActivity.class, new PageArgs(PageType.order));
        WebView web = web(page);
        // The proxy answers true to every WebResourceRequest method, so isForMainFrame() reports
        // true and the error is treated as a main-frame failure. The error argument itself is
        // passed as null.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> true);
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame, null);
        View prompt = page.findViewById(R.id.prompt_layout);
        assertTrue(prompt.isShown());
        // Loading about:blank first means the next last-URL check can only pass if the retry
        // button loads the page address again.
        web.loadUrl("about:blank");
        page.findViewById(R.id.prompt_btn).performClick();
        assertEquals(server.url + "/my/order", shadowOf(web).getLastLoadedUrl());
        // The prompt layout is expected to be gone once 700 ms have passed after the reload.
        idle(700);
        assertFalse(prompt.isShown());
    }
}
