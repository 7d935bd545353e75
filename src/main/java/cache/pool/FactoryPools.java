package cache.pool;

import android.util.Log;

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
        d.a.a.u.k.c_2 getPoolState();
    }

    /**
     * Takes objects from the wrapped pool and builds a new one with the factory whenever that pool
     * returns null.
     */
    public static final class FactoryPool<T> implements b.e.k.d_2<T> {

        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final b.e.k.d_2<T> pool;

        public FactoryPool(b.e.k.d_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T a() {
            T result = pool.a();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Poolable objects get false for their pool state when handed out and true when given
            // back, so this flip must stay paired with the one in the release path.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().a(false);
            }

            return result;
        }

        @Override
        public boolean a(T instance) {
            // The state is flagged, then the object is reset, and only then is it passed to the
            // wrapped pool, whose result is returned unchanged.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().a(true);
            }

            // Reset runs before the object re-enters the pool, so the next a() never sees old
            // contents. For example, lists come back empty.
            resetter.reset(instance);
            return pool.a(instance);
        }
    }

    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object o) {
        }
    };

    /**
     * Default size is 20.
     */
    public static <T> b.e.k.d_2<List<T>> defaultListPool() {
        return listPool(20);
    }

    public static <T> b.e.k.d_2<List<T>> listPool(int size) {
        return createPool(new b.e.k.f_2(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> ts) {
                ts.clear();
            }
        });
    }

    /**
     * Uses the no-op resetter, so objects come back unchanged except for their pool state.
     */
    public static <T extends Poolable> b.e.k.d_2<T> simplePool(int size, Factory<T> factory) {
        return wrapPool(new b.e.k.f_2(size), factory);
    }

    public static <T extends Poolable> b.e.k.d_2<T> synchronizedPool(int size, Factory<T> factory) {
        return wrapPool(new b.e.k.e_2(size), factory);
    }

    public static <T extends Poolable> b.e.k.d_2<T> wrapPool(b.e.k.d_2<T> pool, Factory<T> factory) {
        return createPool(pool, factory, FactoryPools.<T>noopResetter());
    }

    public static <T> b.e.k.d_2<T> createPool(b.e.k.d_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * This unchecked cast holds for any T because the shared resetter never touches its argument.
     */
    public static <T> Resetter<T> noopResetter() {
        return (Resetter<T>) noopResetter;
    }

}
