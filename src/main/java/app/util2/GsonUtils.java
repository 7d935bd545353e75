/*
 * Holds one shared Gson, built once in the static initializer, and wraps its parse and serialize
 * calls. The builder adds adapters for primitive int, double and long that read a JSON null, or a
 * string StringUtils.isBlank accepts, as zero instead of failing; each adapter writes numbers back
 * unchanged. fromJson and toJson pass straight to that Gson, while safeFromJson turns empty input
 * and any parse failure into null.
 */
package app.util2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import reader.collections.CopyableMap;

public final class GsonUtils {

    public static final String TAG = "j";
    public static Gson gson;

    static {
        gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new TypeAdapter<Number>() {
                    @Override
                    public Number read(JsonReader reader) throws IOException {
                        // nextNull consumes the null token so the reader moves on; returning
                        // without it would leave the stream out of step.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                            return 0;
                        }
                        try {
                            // nextInt also parses quoted numbers such as "42"; when it fails the
                            // token is not consumed, so nextString below reads that same value.
                            return reader.nextInt();
                        } catch (NumberFormatException e) {
                            //空白字符串时返回0，其他非法内容仍抛出异常
                            String tmpStr = reader.nextString();
                            // Only a blank value is swallowed and mapped to 0; other text, such as
                            // "abc", rethrows the original NumberFormatException.
                            if (!StringUtils.isBlank(tmpStr)) {
                                throw e;
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void write(JsonWriter writer, Number value) throws IOException {
                        // Writing is unchanged; only reading is lenient.
                        writer.value(value);
                    }
                })
                .registerTypeAdapter(double.class, new TypeAdapter<Number>() {
                    @Override
                    public Number read(JsonReader reader) throws IOException {
                        // Same null and blank handling as the int adapter, with nextDouble and
                        // 0.0.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                            return 0.0;
                        }
                        try {
                            return reader.nextDouble();
                        } catch (NumberFormatException e) {
                            //空白字符串时返回0，其他非法内容仍抛出异常
                            String tmpStr = reader.nextString();
                            if (!StringUtils.isBlank(tmpStr)) {
                                throw e;
                            }
                        }
                        return 0.0;
                    }

                    @Override
                    public void write(JsonWriter writer, Number value) throws IOException {
                        writer.value(value);
                    }
                })
                .registerTypeAdapter(long.class, new TypeAdapter<Number>() {
                    @Override
                    public Number read(JsonReader reader) throws IOException {
                        // Same handling again, with nextLong and a long zero.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                            return 0l;
                        }
                        try {
                            return reader.nextLong();
                        } catch (NumberFormatException e) {
                            //空白字符串时返回0，其他非法内容仍抛出异常
                            String tmpStr = reader.nextString();
                            if (!StringUtils.isBlank(tmpStr)) {
                                throw e;
                            }
                        }
                        return 0l;
                    }

                    @Override
                    public void write(JsonWriter writer, Number value) throws IOException {
                        writer.value(value);
                    }
                })
                .create();
    }

    public static CopyableMap<String, String> fromJsonPair(String json) {
        // The anonymous TypeToken subclass keeps the generic type CopyableMap<String, String> at
        // runtime, which a plain class literal would lose.
        return gson.fromJson(json, new TypeToken<CopyableMap<String, String>>() {
        }.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        // Parse errors propagate to the caller.
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T safeFromJson(String json, Type type) {
        // Null or empty json gives null without parsing; any Throwable from parsing is logged
        // under TAG and also gives null, so callers must handle null.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return fromJson(json, type);
            } catch (Throwable e) {
                LogUtils.d(TAG, e.toString());
                return null;
            }
        }
    }
}
