package app.api3;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.error.ApiError;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs one ApiEvent synchronously: a POST of its parameters as a form to its URL. The reply is
 * {"code":..,"msg":..,"data":..}; a non-zero code is thrown as ApiError with the reply's msg, and
 * "data" is left in the event for ApiRequest2 to parse.
 */
public class ApiRequest {
    /**
     * Bodies of successful replies to requests with an expTime, by URL and form, with the
     * elapsedRealtime of the reply.
     */
    public static final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public final ApiEvent event;

    public ApiRequest(ApiEvent event) {
        this.event = event;
    }

    /**
     * A request of a whole URL with no parameters, as the web pages hand it over.
     */
    public static ApiRequest create(String url) {
        return new ApiRequest(new ApiEvent(url, new HashMap<>(), String.class, 0));
    }

    public String getResponseBody() {
        return event.getResponseBody();
    }

    public void run() throws ApiError {
        String data = event.getRequestData();
        String key = event.url + "?" + data;
        Object[] hit = cache.get(key);
        boolean fresh = hit != null && SystemClock.elapsedRealtime() - (Long) hit[1] < event.expTime * 1000L;
        event.responseBody = fresh ? (String) hit[0] : post(event.url, data);
        JsonObject reply;
        try {
            reply = JsonParser.parseString(event.responseBody).getAsJsonObject();
        } catch (RuntimeException e) {
            // HttpUtils answers "api_fail" when no reply was read
            throw new ApiError(-1, e);
        }
        int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
        if (code != 0) {
            throw new ApiError(code, reply.has("msg") ? reply.get("msg").getAsString() : "", event.getMessage());
        }
        JsonElement result = reply.get("data");
        event.response = result == null || result.isJsonNull() ? ""
                : result.isJsonPrimitive() ? result.getAsString() : result.toString();
        if (event.expTime > 0 && !fresh) {
            cache.put(key, new Object[]{event.responseBody, SystemClock.elapsedRealtime()});
        }
    }

    public static String post(String url, String data) throws ApiError {
        try {
            HttpURLConnection connection = HttpUtils.openConnection(new URL(url));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.close();
            return HttpUtils.readResponse(connection);
        } catch (Exception e) {
            throw new ApiError(-1, e);
        }
    }
}
