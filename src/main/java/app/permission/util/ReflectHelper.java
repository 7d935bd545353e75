/*
 * Calls framework classes that may be absent on a device by name through reflection. Class objects
 * are cached per name, invokeMethod derives the exact parameter-type array getMethod needs from
 * the arguments' runtime classes, and reflection failures are logged and turned into a null
 * return. The nested helper builds a system bar colour manager from a Window and forwards the
 * dark-mode call through invokeMethodSafely.
 */
package app.permission.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过反射调用系统相关函数
 */
public class ReflectHelper {
    public static ConcurrentHashMap<String, Class<?>> classCache = new ConcurrentHashMap<>();
    public static String TAG="ReflectHelper/TT";
    /**
     * Check-then-put is not atomic, so two threads missing together both call Class.forName and
     * the later put stores the same class again. A null name throws NullPointerException from the
     * map; an unknown name propagates ClassNotFoundException.
     */
    public static Class<?> findClass(String clazzName) throws ClassNotFoundException {
        Class<?> clazz = classCache.get(clazzName);
        if (clazz == null) {
            clazz = Class.forName(clazzName);
            classCache.put(clazzName, clazz);
        }
        return clazz;
    }

    /**
     * getMethod finds only public methods whose declared types match exactly, so runtime classes
     * are mapped: boxed Integer and Boolean become int and boolean, classes whose simple name
     * contains Uri, IBinder or Window, and any Activity, become those base types. A Window
     * subclass plus Boolean.TRUE thus resolves to (Window, boolean). Three method names get fixed
     * types at set positions, so a null there needs no getClass; any other null argument throws an
     * uncaught NullPointerException.
     */
    public static Object invokeMethod(Object instance, String clazzName, String methodName, Object... params) {
        try {
            Class<?> clazz = findClass(clazzName);
            Class<?>[] paramsType = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                if (methodName.equals("putIBinder") && i == 1)
                    paramsType[i] = IBinder.class;
                else if (methodName.equals("yunosGetToken") && i == 2 && params[i] == null)
                    paramsType[i] = Handler.class;
                else if (methodName.equals("setDynColorArray") && i == 0 && params[i] == null)
                    paramsType[i] = SparseIntArray.class;
                else {
                    paramsType[i] = params[i].getClass();
                    Log.d(TAG, "methodName= " + methodName);
                    Log.d(TAG, "params[" + i + "]= " + params[i]);
                    Log.d(TAG, "paramsType[" + i + "]= " + paramsType[i]);
                    if (paramsType[i].getSimpleName().contains("Integer"))
                        paramsType[i] = Integer.TYPE;
                    if (paramsType[i].getSimpleName().contains("Uri"))
                        paramsType[i] = Uri.class;
                    if (paramsType[i].getSimpleName().contains("IBinder"))
                        paramsType[i] = IBinder.class;
                    if (params[i] instanceof Activity)
                        paramsType[i] = Activity.class;
                    if (paramsType[i].getSimpleName().contains("Window"))
                        paramsType[i] = Window.class;
                    if (paramsType[i].getSimpleName().contains("Boolean"))
                        paramsType[i] = Boolean.TYPE;
                }
            }
            // Null comes back for a caught failure, a void method or a real null result alike.
            return clazz.getMethod(methodName, paramsType).invoke(instance, params);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "e = " + e);
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "e = " + e);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "e = " + e);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "e = " + e);
        } catch (InvocationTargetException e) {
            Log.d(TAG, "e = " + e);
        }
        return null;
    }


    public static final class AliyunBarHelper {
        /**
         * Uses the public constructor taking exactly one Window; a missing class or constructor,
         * or a failing constructor, is logged and gives null.
         */
        public static Object createSystemBarColorManager(Window window) {
            try {
                Class<?>[] paramsType = new Class[]{Window.class};
                Object[] params = new Object[]{window};
                Class<?> clazz = ReflectHelper.loadClass("com.aliyun.ams.systembar.SystemBarColorManager");
                return clazz
                        .getConstructor(paramsType)
                        .newInstance(params);
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "e = " + e);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "e = " + e);
            } catch (IllegalAccessException e) {
                Log.d(TAG, "e = " + e);
            } catch (InstantiationException e) {
                Log.d(TAG, "e = " + e);
            } catch (InvocationTargetException e) {
                Log.d(TAG, "e = " + e);
            } catch (NoSuchMethodException e) {
                Log.d(TAG, "e = " + e);
            }

            return null;
        }

        /**
         * The boxed flag becomes boolean through invokeMethod's mapping, and the return value is
         * dropped, so a caught failure shows only in the log.
         */
        public static void setStatusBarDarkMode(Object obj, Window window, boolean on) {
            ReflectHelper.invokeMethodSafely(obj,
                    "com.aliyun.ams.systembar.SystemBarColorManager",
                    "setStatusBarDarkMode",
                    new Object[]{window, Boolean.valueOf(on)});
        }
    }

    public static Class loadClass(String clazzName) throws ClassNotFoundException {
        return findClass(clazzName);
    }

    /**
     * Adds nothing to invokeMethod beyond taking an explicit array.
     */
    public static Object invokeMethodSafely(Object instance, String clazzName, String methodName, Object[] params) {
        return invokeMethod(instance, clazzName, methodName, params);
    }

    public static String getTag() {
        return TAG;
    }

}
