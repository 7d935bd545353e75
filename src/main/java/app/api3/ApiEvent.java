package app.api3;

import app.util2.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One API request and, once ApiRequest has run it, its reply: the whole response body and its
 * "data" part, which ApiRequest2 parses into the result type.
 */
public class ApiEvent {
    public final String url;
    public final Map<String, String> params;
    public final Type type;
    /**
     * Seconds a successful reply is served from the cache for the same request; 0 means no cache.
     */
    public final int expTime;
    public String responseBody = "";
    public String response = "";

    public ApiEvent(String url, Map<String, String> params, Type type, int expTime) {
        this.url = url;
        this.params = params;
        this.type = type;
        this.expTime = expTime;
    }

    /**
     * The parameters as an application/x-www-form-urlencoded body (UTF-8).
     */
    public String getRequestData() {
        StringBuilder data = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (data.length() > 0) data.append('&');
                data.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return data.toString();
    }

    public Type getType() {
        return type;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return url + " => " + responseBody;
    }

    public void report(int code) {
        LogUtils.warn("ApiEvent", code + " " + getMessage());
    }
}
