/*
 * Builds object pools over the support-library Pools that create objects through a Factory when
 * the pool is empty and run a Resetter on each object as it goes back. FactoryPool wraps a backing
 * pool: acquire takes a pooled object or makes a new one, and release resets it and offers it
 * back. For objects implementing Poolable, the ReleaseGuard flag is cleared on acquire and set on
 * release, so assertNotReleased can catch use of an object after it was handed back.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Shared resetter for Poolable pools that leaves object state alone.
     */
    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public final void reset(Object object) {
        }
    };

    public static <T> Pools.Pool<List<T>> createListPool() {
        // Holds up to 20 idle lists and is synchronized, so it can be shared across threads.
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool(20);
        Factory factory = new Factory() {
            @Override
            public final Object create() {
                return new ArrayList();
            }
        };
        // Clearing on release means the next acquire always gets an empty list.
        Resetter resetter = new Resetter() {
            @Override
            public final void reset(Object list) {
                ((List) list).clear();
            }
        };
        return createFactoryPool(pool, factory, resetter);
    }

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size, Factory<T> factory) {
        return createPoolWithDefaultResetter(new Pools.SynchronizedPool(size), factory);
    }

    private static <T extends Poolable> Pools.Pool<T> createPoolWithDefaultResetter(Pools.Pool<T> pool, Factory<T> factory) {
        // The double cast lets one shared no-op instance serve every T, which works because reset
        // never touches its argument.
        return createFactoryPool(pool, factory, (Resetter<T>) (Resetter) noopResetter);
    }

    private static <T> Pools.Pool<T> createFactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T extends Poolable> Pools.Pool<T> createSimplePool(Factory<T> factory) {
        // SimplePool with room for 150 idle objects; it is not synchronized, so it belongs to
        // single-thread use.
        return createPoolWithDefaultResetter(new Pools.SimplePool(150), factory);
    }

    public interface Poolable {
        ReleaseGuard getReleaseGuard();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T acquire() {
            // The backing pool returns null when it holds nothing, which triggers creation through
            // the factory.
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            // The flag is cleared for both new and reused objects, so every handed-out Poolable
            // starts as not released.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseGuard().setReleased(false);
            }

            return instance;
        }

        @Override
        public final boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseGuard().setReleased(true);
            }

            // The flag is set and the reset runs even if the backing pool is full; then release
            // returns false and the object is simply dropped.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Factory<T> {
        T create();
    }
}
