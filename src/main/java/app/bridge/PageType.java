/*
 * Names the screens the app can show, each with a display title, a relative web path and whether
 * it needs a signed-in user. buildUrl joins that path onto the configured host to give the
 * screen's address.
 */
package app.bridge;

import app.api3.ApiHosts;

import app.util2.StringUtils;

public enum PageType {
    home("首页推荐", null),
    extensionGoods("发圈爆款", "friendExtension/extensionGoods"),
    propagandaMaterial("发圈素材", "friendExtension/propagandaMaterial"),
    goodDetail("商品详情", null),
    quickSale("秒杀", null),
    goodList("商品列表", null),
    singlePage("精品列表", null),
    fans("粉丝", "my/fans"),
    collection("我的收藏", "my/collection"),
    problem("常见问题", "my/problem"),
    noviceGuide("新手指引", "my/noviceGuide"),
    message("消息", "my/message"),
    profit("我的收益", "my/profit", true),
    vaultList("资金明细", "my/vaultList"),
    vault("收益与提现", "my/vault", true),
    order("我的定单", "my/order"),
    privacy("隐私政策", "my/privacy"),
    agreement("用户协议", "my/agreement"),
    searchResult("搜索结果", null),
    categoryGoodList("分类商品", null)
    ;

    public String path;
    public String title;
    public boolean requiresLogin;

    PageType(String title, String path) {
        this(title,path,false);
    }

    PageType(String title, String path,boolean requiresLogin){
        this.title = title;
        // A null path falls back to the constant's own name, so goodDetail gets the path
        // "goodDetail" and still yields a URL.
        this.path = path == null ? name() : path;
        this.requiresLogin = requiresLogin;
    }

    /**
     * For example, profit.buildUrl("7", "a=1") gives host + "/my/profit/7?a=1". A null or empty
     * argument leaves out both its segment and its separator.
     */
    public String buildUrl(String pathParam, String queryParam) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String url = ApiHosts.getHost(1) + '/' + path;
        if (!StringUtils.isEmpty(pathParam)) {
            url = url + '/' + pathParam;
        }
        if (!StringUtils.isEmpty(queryParam)) {
            url = url + '?' + queryParam;
        }
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean getRequiresLogin() {
        return  requiresLogin;
    }

}
