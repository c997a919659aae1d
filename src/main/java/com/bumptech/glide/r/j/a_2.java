package com.bumptech.glide.r.j;

import a.h.j.h;
import a.h.j.i;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps object pools so that missing instances are created by a factory and released instances are reset.
 */
public final class a_2 {

    /**
     * Shared no-op resetter. It never reads its argument, so one instance can serve pools of any
     * element type.
     */
    private static final g<Object> a =
            new g<Object>() {
                @Override
                public void a(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Pooled objects whose state verifier is flagged with true when released and with false when acquired.
     */
    public interface f_2 {
        b_2 i();
    }

    /** Allows creating new instances of a given class. */
    public interface d_2<T> {
        T a();
    }

    /** Allows resetting an instance of a given class. */
    public interface g<T> {
        void a(T object);
    }

    /**
     * Same wrapping as e, but built on an h pool of the given size rather than an i pool.
     */
    public static <T extends f_2> a.h.j.g<T> d(int size, d_2<T> factory) {
        return a(new h<T>(size), factory);
    }

    public static <T extends f_2> a.h.j.g<T> e(int size, d_2<T> factory) {
        return a(new i<T>(size), factory);
    }

    private static <T extends f_2> a.h.j.g<T> a(a.h.j.g<T> pool, d_2<T> factory) {
        return b(pool, factory, a_2.<T>c());
    }

    private static <T> a.h.j.g<T> b(
            a.h.j.g<T> pool, d_2<T> factory, g<T> resetter) {
        return new e_2<>(pool, factory, resetter);
    }

    /**
     * This unchecked cast cannot fail at use, because the shared resetter ignores the object it is
     * given.
     */
    private static <T> g<T> c() {
        return (g<T>) a;
    }

    /**
     * Returns a pool of at most 20 lists that are created on demand and cleared when released.
     */
    public static <T> a.h.j.g<List<T>> f() {
        return g(20);
    }

    /**
     * Returns a pool of at most the given number of lists that are created on demand and cleared when released.
     *
     * @see #f()
     */
    public static <T> a.h.j.g<List<T>> g(int size) {
        // Released lists are cleared, so a list taken from this pool always starts empty.
        return b(
                new i<List<T>>(size),
                new d_2<List<T>>() {
                    @Override
                    public List<T> a() {
                        return new ArrayList<>();
                    }
                },
                new g<List<T>>() {
                    @Override
                    public void a(List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Pool wrapper. Acquiring falls back to the factory when the wrapped pool yields null.
     * Releasing resets the instance before handing it back.
     */
    private static final class e_2<T> implements a.h.j.g<T> {
        private final d_2<T> a;
        private final g<T> b;
        private final a.h.j.g<T> c;

        e_2(a.h.j.g<T> pool,
            d_2<T> factory,
            g<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T b() {
            T result = c.b();
            // A null from the wrapped pool means it had nothing to give, so a fresh instance is
            // built instead.
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marks the instance as in use. Its verifier flag is false while acquired.
            if (result instanceof f_2) {
                ((f_2) result).i().b(false);
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            // The flag is set to true before the resetter runs. Reset happens whatever the wrapped
            // pool then returns, and that result is passed through unchanged.
            if (instance instanceof f_2) {
                ((f_2) instance).i().b(true);
            }
            b.a(instance);
            return c.a(instance);
        }
    }
}
