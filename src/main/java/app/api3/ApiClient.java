package app.api3;

import app.common.base.net.api.ApiService;
import async.task.TaskRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the @ApiService interfaces: each method call becomes a request of
 * ApiHosts.getHost(0) + the service path + the method name, with the @ParamName arguments, the
 * @KeyValueMap pairs and the device parameters (with the token). It returns an ApiRequest2 of the
 * method's result type, or a TaskRunner for calls with no result.
 */
public class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    @SuppressWarnings("unchecked")
    public <A> A create(Class<A> clazz) {
        String path = clazz.getAnnotation(ApiService.class).value();
        return (A) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ApiEvent event = createEvent(ApiHosts.getHost(0) + path + method.getName(), method, args);
            if (method.getReturnType() == TaskRunner.class) {
                return new TaskRunner(event);
            }
            return new ApiRequest2<>(event);
        });
    }

    public static ApiEvent createEvent(String url, Method method, Object[] args) {
        Map<String, String> params = new TreeMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamName && args[i] != null) {
                    params.put(((ParamName) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        KeyValueMap fixed = method.getAnnotation(KeyValueMap.class);
        if (fixed != null) {
            for (int i = 0; i < fixed.keys().length; i++) {
                params.put(fixed.keys()[i], fixed.values()[i]);
            }
        }
        DeviceParams.fillDeviceInfo(params);
        ApiOptions options = method.getAnnotation(ApiOptions.class);
        Type result = method.getGenericReturnType();
        Type type = result instanceof ParameterizedType ? ((ParameterizedType) result).getActualTypeArguments()[0] : String.class;
        return new ApiEvent(url, params, type, options == null ? 0 : options.expTime());
    }
}
