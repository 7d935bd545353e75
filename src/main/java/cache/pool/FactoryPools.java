/*
 * Wraps androidx object pools so that an empty pool creates a fresh object through a Factory.
 * Every object handed back is reset through a Resetter before it is stored. FactoryPool.acquire
 * and release also flip the recycled flag on a Poolable object's Glide StateVerifier, reached by
 * reflection. The static helpers build list pools that clear lists on return, and pools of
 * Poolable objects that reset nothing.
 */
package cache.pool;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * pool创建工厂类
 */
public final class FactoryPools {

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getPoolState();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {

        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool means it is empty, so a new object is made instead.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // An object leaving the pool is marked live again before the caller gets it.
            if (result instanceof Poolable) {
                setRecycled(((Poolable) result).getPoolState(), false);
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                setRecycled(((Poolable) instance).getPoolState(), true);
            }

            // Reset runs before the object re-enters the pool, so the next acquire() never sees old
            // contents. For example, lists come back empty.
            resetter.reset(instance);
            // With an androidx pool, a full pool returns false and drops the instance. Releasing
            // an instance that is already stored throws IllegalStateException.
            return pool.release(instance);
        }
    }

    /**
     * Glide keeps StateVerifier.setRecycled package-private, so it is reached by reflection.
     */
    public static void setRecycled(StateVerifier verifier, boolean recycled) {
        // The method is looked up on every call. Any reflection failure is rethrown unchecked as
        // IllegalStateException.
        try {
            Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
            method.setAccessible(true);
            method.invoke(verifier, recycled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object o) {
        }
    };

    public static <T> Pools.Pool<List<T>> defaultListPool() {
        return listPool(20);
    }

    public static <T> Pools.Pool<List<T>> listPool(int size) {
        // SynchronizedPool locks each acquire and release, so this list pool can be shared between
        // threads.
        return createPool(new Pools.SynchronizedPool<>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                list.clear();
            }
        });
    }

    public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size, Factory<T> factory) {
        return wrapPool(new Pools.SynchronizedPool<>(size), factory);
    }

    /**
     * SimplePool has no locking, so it suits pools used from one thread.
     */
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, Factory<T> factory) {
        return wrapPool(new Pools.SimplePool<>(size), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory) {
        return createPool(pool, factory, FactoryPools.<T>noopResetter());
    }

    public static <T> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    public static <T> Resetter<T> noopResetter() {
        // The unchecked cast is harmless because the shared resetter never touches its argument.
        return (Resetter<T>) noopResetter;
    }

}
