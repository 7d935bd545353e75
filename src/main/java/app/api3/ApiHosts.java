/*
 * Resolves one base URL per entry of hostPrefixes. It checks an in-memory cache first, then a
 * value saved in preferences under the matching configKeys entry, then builds the URL from the
 * current ApiEnv environment. saveHosts and clearHosts change the cache and preferences together.
 */
package app.api3;

import app.util2.PrefUtils;
import app.util2.StringUtils;

import java.util.Arrays;

public final class ApiHosts {

    public static final String[] hostNames = {"store.example", "test.store.example", "sandbox.store.example"};
    public static final String[] hostPrefixes = {"://appapi.", "://m."};
    public static final String[] configKeys = {"gzg_domain_name_app_api", "gzg_domain_name_h5_page"};
    public static String[] cachedHosts = new String[hostPrefixes.length];

    public static String getDefaultHost() {
        return getHost(0);
    }

    public static String getHost(int index) {
        if (!StringUtils.isEmpty(cachedHosts[index])) return cachedHosts[index];

        String config = PrefUtils.getStringOrEmpty(configKeys[index]);
        if (!StringUtils.isEmpty(config)) {
            cachedHosts[index] = config;
            return config;
        }

        int env = ApiEnv.getEnv();
        String prefix = env == 0 ? "https" : "http";
        // hostNames is indexed by the environment, so getEnv must return 0, 1 or 2 here.
        String host = prefix + hostPrefixes[index] + hostNames[env];
        cachedHosts[index] = host;
        return host;
    }

    public static void saveHosts(String appApiHost, String h5PageHost) {
        cachedHosts[0] = appApiHost;
        cachedHosts[1] = h5PageHost;
        // Each of the two saved values is stored under the configKeys entry at the same index, so
        // the next getHost finds it even after the cache is cleared.
        for (int i = 0; i < configKeys.length; i++) PrefUtils.putString(configKeys[i], cachedHosts[i]);
    }

    public static void clearHosts() {
        Arrays.fill(cachedHosts, null);
        for (int i = 0; i < configKeys.length; i++) PrefUtils.remove(configKeys[i]);
    }
}
