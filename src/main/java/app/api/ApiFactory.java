/*
 * Hands out service interfaces for the app's remote API. Every getter passes its interface class
 * to getApi, which asks the shared ApiClient.INSTANCE to build an implementation. The named
 * getters only fix the class, so any other interface can be obtained through getApi directly.
 */
package app.api;

import com.evberia.syhd.api.definition.AdsApi;
import com.evberia.syhd.api.definition.AppApi;
import com.evberia.syhd.api.definition.GoodsApi;
import com.evberia.syhd.api.definition.LoginApi;
import com.evberia.syhd.api.definition.SearchApi;
import com.evberia.syhd.api.definition.StartupApi;
import com.evberia.syhd.api.definition.UserApi;

import app.api3.ApiClient;

public class ApiFactory {

    /**
     * Whether repeated calls return a new object or the same one is decided by ApiClient.create.
     */
    public static <A> A getApi(Class<A> clazz) {
        return ApiClient.INSTANCE.create(clazz);
    }

    public static LoginApi getLoginApi() {
        return getApi(LoginApi.class);
    }

    public static AppApi getAppApi() {
        return getApi(AppApi.class);
    }

    public static UserApi getUserApi() {
        return getApi(UserApi.class);
    }

    public static StartupApi getStartupApi() {
        return getApi(StartupApi.class);
    }
    public static AdsApi getAdsApi(){return getApi(AdsApi.class);}
    public static SearchApi getSearchApi(){return getApi(SearchApi.class);}
    public static GoodsApi getGoodsApi() {
        return getApi(GoodsApi.class);
    }

}
