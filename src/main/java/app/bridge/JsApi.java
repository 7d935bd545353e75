/*
 * Lists the actions a web page may request through the JavaScript bridge. Each constant carries
 * the native page it opens, if any, and the name of the argument to read from the call.
 */
package app.bridge;

public enum JsApi {
    pushGoodDetail(PageType.goodDetail, "goodsId"),
    getToken(null, "jscallback"),
    pushQuickSale(PageType.quickSale, "startClock"),
    pushGoodList(PageType.goodList, "moduleId"),
    pushWebView(null, "url"),
    pushGoodShared(),
    pushSinglePage(PageType.singlePage, "singlePageId"),
    copyTaoCode(null, "goodsId"),
    savePictures(null, "picUrls"),
    getTaoCoupon(null, "goodsId"),
    buyTaoGood(null,"goodsId"),
    copyText(null,"text"),
    clickCashout(),
    pushLogin,
    logForApp(),
    closePage(),
    openBrowser(null,"url"),
    statisticsEvent(),
    pushWeixin(),
    pushCategory(PageType.categoryGoodList, "categoryId", "categoryName"),
    lookPicture();

    /**
     * Null for actions that open no native page, such as copyText or openBrowser, and for
     * constants built with no arguments, which also leave param null.
     */
    public PageType page;
    public String param;
    /**
     * Stays "title" unless the three-argument constructor runs, so pushCategory sets it to
     * "categoryName".
     */
    public String title = "title";

    JsApi() {

    }

    JsApi(PageType page, String param) {
        this.page = page;
        this.param = param;
    }

    JsApi(PageType page, String param, String title) {
        this(page, param);
        this.title = title;
    }

    public PageType getPage() {
        return page;
    }

    public String getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }
}
